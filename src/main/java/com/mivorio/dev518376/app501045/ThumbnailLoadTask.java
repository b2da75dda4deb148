package com.mivorio.dev518376.app501045;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes a photo asset at about the size of its view off the main thread, caches it, and shows
 * it in the view if the view's tag still names the path (a recycled view may wait for another).
 */
public class ThumbnailLoadTask extends AsyncTask<PhotoCacheManager, Void, BitmapDrawable> {
	private final WeakReference<ImageView> viewRef;
	private final String path;
	private final AssetManager assets;
	private final Resources resources;
	private final int size;

	public ThumbnailLoadTask(ImageView view, String path) {
		this.viewRef = new WeakReference<ImageView>(view);
		this.path = path;
		this.assets = view.getContext().getAssets();
		this.resources = view.getResources();
		this.size = view.getLayoutParams() != null ? view.getLayoutParams().width : 0;
	}

	@Override
	protected BitmapDrawable doInBackground(PhotoCacheManager... cacheManagers) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(options);
			// Halves the photo while both sides stay at least the cell size.
			options.inSampleSize = 1;
			while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size
					&& options.outHeight / (options.inSampleSize * 2) >= size) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = decode(options);
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
			cacheManagers[0].put(path, drawable);
			return drawable;
		} catch (IOException e) {
			return null;
		}
	}

	private Bitmap decode(BitmapFactory.Options options) throws IOException {
		InputStream input = assets.open(path);
		try {
			return BitmapFactory.decodeStream(input, null, options);
		} finally {
			input.close();
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		ImageView view = viewRef.get();
		if (drawable != null && view != null && path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
