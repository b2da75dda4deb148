package com.mivorio.dev518376.app501045;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * A target that only stores its request in the given RequestHolder; all lifecycle and resource
 * callbacks do nothing.
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z>
{
	private RequestHolder delegate;

	public ClearingTarget(RequestHolder delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public final b_2 a()
	{
		b_2 result = delegate.getRequest();
		return result;
	}

	@Override
	public final void a(Drawable drawable)
	{

	}

	/**
	 * The callback is given Integer.MIN_VALUE for both sizes before the exception is thrown, so
	 * the caller sees those sizes and then the failure.
	 */
	@Override
	public final void a(com.bumptech.glide.f.b.g sizeReadyCallback)
	{
		sizeReadyCallback.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
		throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
	}

	@Override
	public final void a(b_2 request)
	{
		delegate.setRequest(request);
	}

	@Override
	public final void a(Exception e, Drawable errorDrawable)
	{

	}

	@Override
	public final void a(Z resource, com.bumptech.glide.f.a.c<? super Z> glideAnimation)
	{

	}

	@Override
	public final void b()
	{

	}

	@Override
	public final void b(Drawable placeholder)
	{

	}

	@Override
	public final void c()
	{

	}

	@Override
	public final void e_()
	{

	}
}
