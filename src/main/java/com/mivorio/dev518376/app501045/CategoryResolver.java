package com.mivorio.dev518376.app501045;

import android.content.Context;

/**
 * Tells which photo category a gallery screen shows.
 */
public final class CategoryResolver {
	/**
	 * The app has one category, whose photos lie in the gallery_0 asset folder.
	 */
	public static int resolveCategory(Context context) {
		return 0;
	}
}
