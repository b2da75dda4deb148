package com.mivorio.dev518376.app501045;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that detaches its adapter when the view is detached from its window.
 */
public class DetachingRecyclerView extends RecyclerView {
	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Passing null with removeAndRecycleExistingViews true drops the adapter and recycles its
		// views, so nothing stays bound once the view leaves the window.
		swapAdapter(null, true);
	}
}
