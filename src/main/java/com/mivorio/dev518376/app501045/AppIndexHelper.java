package com.mivorio.dev518376.app501045;

import android.app.Activity;

import java.util.Arrays;

/**
 * Tells a screen its place among the sections that the launcher offers.
 */
public final class AppIndexHelper {
	/**
	 * The position of the screen's class in R.array.app_classes, or -1 when it is none of them.
	 */
	public static int getAppIndex(Activity activity) {
		String[] classNames = activity.getResources().getStringArray(R.array.app_classes);
		return Arrays.asList(classNames).indexOf(activity.getClass().getName());
	}
}
