package com.mivorio.dev518376.app501045;

import android.net.Uri;

/**
 * Turns the links of a web page into the URIs that other apps are given.
 */
public final class UriTransformer {
	/**
	 * Returns the URI to hand to another app. The number is the caller's name for the kind of
	 * link; nothing here reads it.
	 */
	public static Uri transform(Uri uri, int linkKind) {
		return uri;
	}

	/**
	 * A link with no scheme is taken as a web address.
	 */
	public static Uri toBrowserUri(Uri uri) {
		return uri.getScheme() == null ? Uri.parse("http://" + uri) : uri;
	}
}
