package com.mivorio.dev518376.app501045;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

/**
 * Keeps the photo thumbnails that have been decoded, by asset path, within an eighth of the
 * memory the app may use.
 */
public final class PhotoCacheManager {
	private static PhotoCacheManager instance;

	private final LruCache<String, BitmapDrawable> cache;

	private PhotoCacheManager(int maxKilobytes) {
		cache = new LruCache<String, BitmapDrawable>(maxKilobytes) {
			@Override
			protected int sizeOf(String path, BitmapDrawable drawable) {
				return Math.max(1, drawable.getBitmap().getByteCount() / 1024);
			}
		};
	}

	public static synchronized PhotoCacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new PhotoCacheManager((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
		}
		return instance;
	}

	/**
	 * The cached thumbnail of the path; on a miss, null, after starting the task (when one is
	 * given), which caches the thumbnail and shows it.
	 */
	public BitmapDrawable get(String path, ThumbnailLoadTask task) {
		BitmapDrawable drawable = cache.get(path);
		if (drawable == null && task != null) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
		}
		return drawable;
	}

	void put(String path, BitmapDrawable drawable) {
		cache.put(path, drawable);
	}
}
