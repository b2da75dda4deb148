package com.mivorio.dev518376.app501045;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;

/**
 * Rules for the links of a web page.
 */
public final class LinkUtils {
	private static final int MAX_DISPLAY_LENGTH = 40;

	/**
	 * A link to one of the app's own screens, such as mivorio://Gallery67321.
	 */
	public static boolean isAppLink(Uri uri) {
		return "mivorio".equals(uri.getScheme());
	}

	/**
	 * The tel URI with the number's visual separators taken out: tel:555-0100 gives tel:5550100.
	 */
	public static Uri toTelUri(Uri uri) {
		return Uri.fromParts("tel", PhoneNumberUtils.stripSeparators(uri.getSchemeSpecificPart()), null);
	}

	public static String displayText(Uri uri) {
		return Uri.decode(uri.toString());
	}

	/**
	 * Text longer than 40 characters is cut to 40 and ends with an ellipsis.
	 */
	public static String formatDisplayText(String text) {
		return text.length() <= MAX_DISPLAY_LENGTH ? text : text.substring(0, MAX_DISPLAY_LENGTH) + "\u2026";
	}

	/**
	 * The app's own pages stay in the WebView; other links leave it.
	 */
	public static boolean shouldLoadInWebView(Uri uri) {
		return "file".equals(uri.getScheme()) || "about".equals(uri.getScheme());
	}
}
