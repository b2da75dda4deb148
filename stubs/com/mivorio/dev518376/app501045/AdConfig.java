/*
 * Stand-in for the ad service's settings, which are not rebuilt here: where on a screen an ad is
 * asked for.
 */
package com.mivorio.dev518376.app501045;

public final class AdConfig {
	public enum AdLocation {
		CONTENT
	}
}
