package com.mivorio.dev518376.app501045;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands links over to other apps, and tells whether the store the app comes from lets it set
 * wallpapers.
 */
public final class StoreLauncher {
	/** This build is for no store that keeps apps from setting wallpapers. */
	private static final boolean WALLPAPER_RESTRICTED = false;

	public static boolean isWallpaperRestricted() {
		return WALLPAPER_RESTRICTED;
	}

	/**
	 * Opens the app's screen that an app link names by its class, as mivorio://Gallery67321
	 * names Gallery67321; false when the app has no such screen.
	 */
	public static boolean launch(Activity activity, Uri uri) {
		Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + uri.getHost());
		if (uri.getHost() == null || activity.getPackageManager().resolveActivity(intent, 0) == null) {
			return false;
		}
		activity.startActivity(intent);
		return true;
	}

	/**
	 * A messaging intent: smsto links send to the number, sms links view it.
	 */
	public static Intent createIntent(Uri uri, String scheme) {
		return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
	}

	/**
	 * Throws ActivityNotFoundException when no browser is installed.
	 */
	public static void openInBrowser(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
