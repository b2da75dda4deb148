/*
 * Starts the intent from the activity as it stands, adding no flags or checks.
 */
package com.mivorio.dev518376.app501045;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's screens.
 */
public final class ActivityLauncher {
	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
