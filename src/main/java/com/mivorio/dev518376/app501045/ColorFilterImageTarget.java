package com.mivorio.dev518376.app501045;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An ImageView target that tints placeholders and loaded drawables with an optional color matrix,
 * and starts or stops the loaded drawable along with the lifecycle.
 */
public class ColorFilterImageTarget extends com.bumptech.glide.f.b.c
{
	private int alpha = -1;
	private ColorMatrix colorMatrix;
	private com.bumptech.glide.load.resource.a.b resource;

	public ColorFilterImageTarget(ImageView view, ColorMatrix colorMatrix) 
	{
		this(view, colorMatrix, (byte) 0);
	}

	private ColorFilterImageTarget(ImageView view, ColorMatrix colorMatrix, byte b) 
	{
		super(view);
		this.colorMatrix = colorMatrix;
	}

	@Override
	public void a(Drawable e) 
	{
		super.a(e);
	}

	private void showDrawable(com.bumptech.glide.load.resource.a.b resource)
	{
		((ImageView) this.h).setImageDrawable(resource);
	}

	@Override
	public final void c(Drawable placeholder) 
	{
		if (placeholder != null && colorMatrix != null)
		{
			ColorMatrixColorFilter colorFilter;

			colorFilter = new ColorMatrixColorFilter(colorMatrix);
			// The drawable is mutated before the filter is set so that the tint does not spread to
			// other users of the shared drawable state.
			placeholder.mutate();
			placeholder.setColorFilter(colorFilter);
		}

		((ImageView)h).setImageDrawable(placeholder);
	}

	/**
	 * A new matrix is applied straight away to a resource that has already loaded, keeping the
	 * stored alpha.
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
			this.resource.a(alpha);
			showDrawable(resource);
		}
	}

	public void showResource(com.bumptech.glide.load.resource.a.b drawable, com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> animation)
	{
		final ImageView imageView;

		if (!drawable.a())
		{
			imageView = (ImageView) this.h;
			float viewRatio = (float) imageView.getWidth() / imageView.getHeight();
			float drawableRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
			// Views and drawables whose aspect ratios are within 0.05 of square are wrapped using
			// the view's width. For example, a 100x98 view has a ratio of about 1.02 and
			// qualifies.
			if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(drawableRatio - 1f) <= 0.05f)
			{
				drawable = new com.bumptech.glide.f.b.h(drawable, ((ImageView)this.h).getWidth());
			}
		}

		if (drawable != null && this.colorMatrix != null)
		{
			ColorMatrixColorFilter colorFilter;
			colorFilter = new ColorMatrixColorFilter(this.colorMatrix);

			drawable.mutate();
			drawable.setColorFilter(colorFilter);
		}

		super.a(drawable, animation);

		// The drawable is kept so that b() and c() can start and stop it, and so that
		// setColorMatrix can tint it again later.
		resource = drawable;
		resource.a(alpha);
		resource.start();
	}

	@Override
	public void a(Exception e, Drawable errorDrawable)
	{
		super.a(e, errorDrawable);
	}

	@Override
	public final void a(Object resource) 
	{
		this.showDrawable((com.bumptech.glide.load.resource.a.b) resource);
	}

	@Override
	public void a(Object resource, com.bumptech.glide.f.a.c glideAnimation) 
	{
		this.showResource((com.bumptech.glide.load.resource.a.b) resource, glideAnimation);
	}

	@Override
	public final void b() 
	{
		if (this.resource != null)
		{
			this.resource.start();
		}
	}

	@Override
	public final void b(Drawable placeholder) 
	{
		super.b(placeholder);
	}

	@Override
	public final void c() 
	{
		if (this.resource != null)
		{
			this.resource.stop();
		}
	}
}
