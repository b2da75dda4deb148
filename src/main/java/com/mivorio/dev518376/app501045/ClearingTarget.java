/*
 * Glide Target that shows nothing: its load, lifecycle and result callbacks are empty, and the
 * request is only written to and read from the RequestHolder passed to the constructor. A load
 * aimed at it therefore runs without touching any view, while its Request stays reachable through
 * the holder.
 */
package com.mivorio.dev518376.app501045;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public final class ClearingTarget<Z> implements Target<Z>
{
	/**
	 * The same holder backs both getRequest and setRequest, so the target keeps no request of its
	 * own.
	 */
	private RequestHolder delegate;

	public ClearingTarget(RequestHolder delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public final Request getRequest()
	{
		return delegate.getRequest();
	}

	@Override
	public final void onLoadStarted(Drawable drawable)
	{

	}

	@Override
	public final void getSize(SizeReadyCallback sizeReadyCallback)
	{
		sizeReadyCallback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
		throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
	}

	@Override
	public final void setRequest(Request request)
	{
		delegate.setRequest(request);
	}

	@Override
	public final void onLoadFailed(Exception e, Drawable errorDrawable)
	{

	}

	@Override
	public final void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation)
	{

	}

	@Override
	public final void onStart()
	{

	}

	@Override
	public final void onLoadCleared(Drawable placeholder)
	{

	}

	@Override
	public final void onStop()
	{

	}

	@Override
	public final void onDestroy()
	{

	}
}
