/*
 * Binds a drawer screen's root views, several fixed child views and two stubbed sub-layouts to
 * public fields, with no bound variables. The constructor finds ten views once through
 * mapBindings, wraps the two ViewStubs in proxies and schedules a first pass. executeBindings then
 * only forwards pending work to whichever stub layouts are inflated, and one dirty flag records
 * whether a pass is still due.
 */
package com.mivorio.dev518376.app501045.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.DataBindingComponent;
import android.databinding.ViewStubProxy;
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

public final class MainDrawerBinding extends ViewDataBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps layout view ids to slots 2 to 9 of the array from mapBindings; slots 0 and 1 are absent
	 * here, so the drawer and coordinator are found through their layout tags instead.
	 */
	private static final SparseIntArray sViewsWithIds;
	public final ViewStubProxy appBarStub;
	public final ImageView backgroundImage;
	public final FrameLayout bannerAdStaticContainer;
	public final View bannerDivider;
	public final View bannerScrim;
	public final Space bannerScrimStart;
	public final LinearLayout contentAdLayout;
	private long mDirtyFlags;
	public final DrawerLayout drawerLayout;
	public final CoordinatorLayout coordinatorLayout;
	public final ViewStubProxy musicControlsStub;

	static {
		sViewsWithIds = new SparseIntArray();

		sViewsWithIds.put(R.id.background_image, 2);
		sViewsWithIds.put(R.id.app_bar, 3);
		sViewsWithIds.put(R.id.music_controls, 4);
		sViewsWithIds.put(R.id.bannerScrimStart, 5);
		sViewsWithIds.put(R.id.bannerScrim, 6);
		sViewsWithIds.put(R.id.bannerDivider, 7);
		sViewsWithIds.put(R.id.bannerAdStaticContainer, 8);
		sViewsWithIds.put(R.id.contentAdLayout, 9);
	}

	public MainDrawerBinding(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Starts with all bits dirty so the first binding pass runs before invalidateAll() resets the flag to
		// 1.
		this.mDirtyFlags = -1L;
		// Ten slots: 0 and 1 come from tags, 2 to 9 from sViewsWithIds; each cast below must match
		// the view type in the layout, or construction throws a ClassCastException.
		Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
		this.appBarStub = new ViewStubProxy((ViewStub) bindings[3]);
		// Registering this binding as the container ties the stub's own binding, once inflated, to
		// this one so executeBindings can reach it.
		this.appBarStub.setContainingBinding(this);
		this.backgroundImage = (ImageView) bindings[2];
		this.bannerAdStaticContainer = (FrameLayout) bindings[8];
		this.bannerDivider = (View) bindings[7];
		this.bannerScrim = (View) bindings[6];
		this.bannerScrimStart = (Space) bindings[5];
		this.contentAdLayout = (LinearLayout) bindings[9];
		this.drawerLayout = (DrawerLayout) bindings[0];
		// The binding tag is cleared now that the view is held in a field.
		this.drawerLayout.setTag(null);
		this.coordinatorLayout = (CoordinatorLayout) bindings[1];
		this.coordinatorLayout.setTag(null);
		this.musicControlsStub = new ViewStubProxy((ViewStub) bindings[4]);
		this.musicControlsStub.setContainingBinding(this);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			// Cleared before the stub passes, so hasPendingBindings already reports false while
			// they run.
			this.mDirtyFlags = 0L;
		}
		// A stub that was never inflated has no binding and is skipped; nothing here inflates it.
		if (this.appBarStub.getBinding() != null) {
			executeBindingsOn(this.appBarStub.getBinding());
		}
		if (this.musicControlsStub.getBinding() != null) {
			executeBindingsOn(this.musicControlsStub.getBinding());
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// Any nonzero value means work is pending; requestRebind schedules executeBindings
			// rather than running it at once.
			this.mDirtyFlags = 1L;
		}
		requestRebind();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if (this.mDirtyFlags != 0L)
				return true;
		}
		return false;
	}

	@Override
	public final boolean onFieldChange(int localFieldId, int fieldId) {
		// No observable fields are tracked, so a field change never asks for a rebind.
		return false;
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		// No variables are held: any id is reported as set and the value is dropped.
		return true;
	}
}
