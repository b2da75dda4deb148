/*
 * Shows Glide drawables in an ImageView, tinting placeholders and loaded images with an optional
 * ColorMatrix. A loaded resource goes from onResourceReady to showResource. That method squares
 * near-square static images, applies the tint, hands the drawable to the base class, then stores
 * it, sets its loop count and starts it. The stored drawable is what onStart, onStop and
 * setColorMatrix act on later, so they do nothing before the first load.
 */
package com.mivorio.dev518376.app501045;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

public class ColorFilterImageTarget extends ImageViewTarget
{
	/**
	 * Applied each time a resource is shown or tinted again, so animated images repeat without
	 * end.
	 */
	private int loopCount = GlideDrawable.LOOP_FOREVER;
	/**
	 * Null means no tint; setDrawable, setColorMatrix and showResource all skip the filter in that
	 * case.
	 */
	private ColorMatrix colorMatrix;
	/**
	 * Null until showResource has run once.
	 */
	private GlideDrawable resource;

	public ColorFilterImageTarget(ImageView view, ColorMatrix colorMatrix) 
	{
		super(view);
		this.colorMatrix = colorMatrix;
	}

	@Override
	public void onLoadStarted(Drawable placeholder) 
	{
		super.onLoadStarted(placeholder);
	}

	private void showDrawable(GlideDrawable resource)
	{
		((ImageView) this.view).setImageDrawable(resource);
	}

	@Override
	public final void setDrawable(Drawable placeholder) 
	{
		if (placeholder != null && colorMatrix != null)
		{
			ColorMatrixColorFilter colorFilter;

			colorFilter = new ColorMatrixColorFilter(colorMatrix);
			// mutate() keeps the filter on this drawable instead of on state it may share with
			// other drawables from the same source.
			placeholder.mutate();
			placeholder.setColorFilter(colorFilter);
		}

		((ImageView)view).setImageDrawable(placeholder);
	}

	/**
	 * A new matrix is applied straight away to a resource that has already loaded, keeping the
	 * stored loop count.
	 */
	public final void setColorMatrix(ColorMatrix matrix)
	{
		this.colorMatrix = matrix;
		if (this.resource != null && this.colorMatrix != null)
		{
			ColorMatrixColorFilter colorFilter;
			colorFilter = new ColorMatrixColorFilter(this.colorMatrix);

			this.resource.mutate();
			this.resource.setColorFilter(colorFilter);
			this.resource.setLoopCount(loopCount);
			showDrawable(resource);
		}
	}

	public void showResource(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation)
	{
		final ImageView imageView;

		if (!drawable.isAnimated())
		{
			imageView = (ImageView) this.view;
			// Both ratios must lie within 0.05 of 1. For example, a 200x198 view gives 1.0101 and
			// a 64x64 image gives 1, so the image is wrapped to the view width of 200. A zero
			// height gives an infinite or NaN ratio, which fails the test.
			float viewRatio = (float) imageView.getWidth() / imageView.getHeight();
			float drawableRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
			if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(drawableRatio - 1f) <= 0.05f)
			{
				drawable = new SquaringDrawable(drawable, ((ImageView)this.view).getWidth());
			}
		}

		if (drawable != null && this.colorMatrix != null)
		{
			ColorMatrixColorFilter colorFilter;
			colorFilter = new ColorMatrixColorFilter(this.colorMatrix);

			drawable.mutate();
			drawable.setColorFilter(colorFilter);
		}

		super.onResourceReady(drawable, animation);

		// The drawable is kept so that onStart() and onStop() can start and stop it, and so that
		// setColorMatrix can tint it again later.
		resource = drawable;
		// The loop count is set before start() so the animation repeats as stored.
		resource.setLoopCount(loopCount);
		resource.start();
	}

	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable)
	{
		super.onLoadFailed(e, errorDrawable);
	}

	@Override
	public final void setResource(Object resource) 
	{
		// The cast means a resource that is not a GlideDrawable throws ClassCastException.
		this.showDrawable((GlideDrawable) resource);
	}

	@Override
	public void onResourceReady(Object resource, GlideAnimation glideAnimation) 
	{
		this.showResource((GlideDrawable) resource, glideAnimation);
	}

	/**
	 * Restarts the stored animation when the host starts; onStop below stops it again.
	 */
	@Override
	public final void onStart() 
	{
		if (this.resource != null)
		{
			this.resource.start();
		}
	}

	@Override
	public final void onLoadCleared(Drawable placeholder) 
	{
		super.onLoadCleared(placeholder);
	}

	@Override
	public final void onStop() 
	{
		if (this.resource != null)
		{
			this.resource.stop();
		}
	}
}
