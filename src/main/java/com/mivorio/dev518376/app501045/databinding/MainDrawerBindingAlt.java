/*
 * Holds references to a drawer screen's views and two lazily inflated stub layouts, with no data
 * variables of its own. The constructor resolves ten views from the root in one mapBindings call
 * and queues a first pass through invalidateAll. Each later pass clears the dirty flag and runs
 * the bindings of any stub whose layout has been inflated.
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

public final class MainDrawerBindingAlt extends ViewDataBinding {
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Slots 2 to 9 are looked up by view id; the root drawer and coordinator in slots 0 and 1 are
	 * taken from their layout tags.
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

	public MainDrawerBindingAlt(DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root, 0);
		// Every bit set, so hasPendingBindings is true from construction on; invalidateAll below
		// then narrows the flag to 1.
		this.mDirtyFlags = -1L;
		// Returns ten views indexed by slot; the fields below read them by those fixed indices.
		Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
		this.appBarStub = new ViewStubProxy((ViewStub) bindings[3]);
		// Lets the stub's binding, after inflation, be driven from this binding's passes.
		this.appBarStub.setContainingBinding(this);
		this.backgroundImage = (ImageView) bindings[2];
		this.bannerAdStaticContainer = (FrameLayout) bindings[8];
		this.bannerDivider = (View) bindings[7];
		this.bannerScrim = (View) bindings[6];
		this.bannerScrimStart = (Space) bindings[5];
		this.contentAdLayout = (LinearLayout) bindings[9];
		this.drawerLayout = (DrawerLayout) bindings[0];
		// Drops the binding tag once the view is captured.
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
			// Reset first, so any invalidateAll during the stub passes sets the flag again and
			// queues another pass.
			this.mDirtyFlags = 0L;
		}
		// getBinding stays null until the stub is inflated, so uninflated stubs are left alone.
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
			// A value of 1 is enough for hasPendingBindings to return true until the next pass.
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
		// Returning false means observed field changes never trigger a rebind.
		return false;
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		// Any id returns true and the value is ignored, since nothing here stores it.
		return true;
	}
}
