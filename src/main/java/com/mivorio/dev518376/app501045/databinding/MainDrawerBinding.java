package com.mivorio.dev518376.app501045.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.f;
import android.databinding.m;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.Space;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivorio.dev518376.app501045.R;

/**
 * Binds a drawer layout that declares no variables or observable fields; every child view is
 * looked up once by index into a flat array of ten slots.
 */
public final class MainDrawerBinding extends ViewDataBinding {
	private static final ViewDataBinding.b sIncludes = null;
	private static final SparseIntArray sViewsWithIds;
	public final m appBarStub;
	public final ImageView backgroundImage;
	public final FrameLayout bannerAdStaticContainer;
	public final View bannerDivider;
	public final View bannerScrim;
	public final Space bannerScrimStart;
	public final LinearLayout contentAdLayout;
	private long mDirtyFlags;
	public final DrawerLayout drawerLayout;
	public final CoordinatorLayout coordinatorLayout;
	public final m musicControlsStub;

	static {
		sViewsWithIds = new SparseIntArray();

		// Indexes 0 and 1 are the drawer and coordinator roots, found by tag rather than id, so
		// this map starts at 2.
		sViewsWithIds.put(R.id.background_image, 2);
		sViewsWithIds.put(R.id.app_bar, 3);
		sViewsWithIds.put(R.id.music_controls, 4);
		sViewsWithIds.put(R.id.bannerScrimStart, 5);
		sViewsWithIds.put(R.id.bannerScrim, 6);
		sViewsWithIds.put(R.id.bannerDivider, 7);
		sViewsWithIds.put(R.id.bannerAdStaticContainer, 8);
		sViewsWithIds.put(R.id.contentAdLayout, 9);
	}

	public MainDrawerBinding(f bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Starts with all bits dirty so the first binding pass runs before e() resets the flag to
		// 1.
		this.mDirtyFlags = -1L;
		Object[] bindings = a(bindingComponent, root, 10, sIncludes, sViewsWithIds);
		// The app bar and music controls stay as ViewStubs; their wrapped bindings exist only
		// after inflation.
		this.appBarStub = new m((ViewStub) bindings[3]);
		this.appBarStub.e = this;
		this.backgroundImage = (ImageView) bindings[2];
		this.bannerAdStaticContainer = (FrameLayout) bindings[8];
		this.bannerDivider = (View) bindings[7];
		this.bannerScrim = (View) bindings[6];
		this.bannerScrimStart = (Space) bindings[5];
		this.contentAdLayout = (LinearLayout) bindings[9];
		this.drawerLayout = (DrawerLayout) bindings[0];
		// Clearing the tags removes the binding markers the lookup relied on, leaving the views'
		// tags free for other use.
		this.drawerLayout.setTag(null);
		this.coordinatorLayout = (CoordinatorLayout) bindings[1];
		this.coordinatorLayout.setTag(null);
		this.musicControlsStub = new m((ViewStub) bindings[4]);
		this.musicControlsStub.e = this;
		b_(root);
		e();
	}

	@Override
	public final void d() {
		synchronized (this) {
			this.mDirtyFlags = 0L;
		}
		// Each stub's inner binding is null until inflated, so only inflated ones are executed.
		if (this.appBarStub.b != null) {
			a(this.appBarStub.b);
		}
		if (this.musicControlsStub.b != null) {
			a(this.musicControlsStub.b);
		}
	}

	@Override
	public final void e() {
		synchronized (this) {
			this.mDirtyFlags = 1L;
		}
		h();
	}

	@Override
	public final boolean f() {
		synchronized (this) {
			if (this.mDirtyFlags != 0L)
				return true;
		}
		return false;
	}

	@Override
	public final boolean a(int localFieldId, int fieldId) {
		return false;
	}

	@Override
	public final boolean a(int variableId, Object variable) {
		return true;
	}
}
