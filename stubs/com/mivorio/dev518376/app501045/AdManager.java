/*
 * Stand-in for the ad service, which is not rebuilt here: banners and content ads are asked for
 * and nothing is shown; each request is logged.
 */
package com.mivorio.dev518376.app501045;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

public final class AdManager {
	private static final String TAG = "AdManager";

	public static void loadBanner(Activity activity, LinearLayout container) {
		Log.i(TAG, "banner for " + activity.getClass().getSimpleName() + ": no ad service, nothing shown");
	}

	public static void showAd(Activity activity, LinearLayout container, AdConfig.AdLocation location) {
		Log.i(TAG, location + " ad for " + activity.getClass().getSimpleName() + ": no ad service, nothing shown");
	}
}
