/*
 * Stand-in for the analytics service, which is not rebuilt here: each event is written to the log
 * and sent nowhere.
 */
package com.mivorio.dev518376.app501045;

import android.util.Log;

public final class AnalyticsTracker {
	private static final String TAG = "AnalyticsTracker";

	public static void trackLabeledEvent(String category, String action, String label) {
		Log.i(TAG, category + " / " + action + (label != null ? " / " + label : ""));
	}

	public static void trackEvent(String category, String action) {
		trackLabeledEvent(category, action, null);
	}
}
