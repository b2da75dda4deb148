package com.mivorio.dev518376.app501045;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pager of the photo viewer.
 */
public class PhotoViewPager extends ViewPager {
	/**
	 * The page view that the viewer last dealt with; the viewer forgets it when another page is
	 * selected.
	 */
	public View currentView;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
