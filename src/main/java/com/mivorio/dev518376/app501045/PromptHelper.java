package com.mivorio.dev518376.app501045;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * Decides whether the user is told, in a dialog, that no app could take a photo, and tells them.
 * When prompts are suppressed the screens set the wallpaper themselves instead.
 */
public final class PromptHelper {
	private static final boolean PROMPTS_SUPPRESSED = false;

	public static boolean isPromptSuppressed() {
		return PROMPTS_SUPPRESSED;
	}

	public static boolean canPrompt() {
		return !PROMPTS_SUPPRESSED;
	}

	public static void prompt(Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.failed_to_set_wallpaper)
				.setPositiveButton(android.R.string.ok, null)
				.create()
				.show();
	}
}
