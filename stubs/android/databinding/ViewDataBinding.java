/*
 * Stand-in for the data binding runtime (com.android.databinding:library), which no registry here
 * serves: the base of generated bindings, with the members MainDrawerBinding calls. It finds a
 * layout's views by their binding tags and ids, and runs a binding's executeBindings when it
 * has pending bindings, on the main thread after a rebind is requested.
 */
package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {
	/** The layouts that a binding's layout includes, by slot. */
	public static class IncludedLayouts {
	}

	private View root;
	private boolean rebindRequested;

	protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
	}

	/**
	 * Maps the views under root into numBindings slots: a root tagged layout/NAME_N or a view
	 * tagged binding_N goes to slot N, another view to the slot that viewsWithIds gives its id.
	 */
	protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
		Object[] bindings = new Object[numBindings];
		mapViews(root, bindings, viewsWithIds, true);
		return bindings;
	}

	private static void mapViews(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
		Object tag = view.getTag();
		String text = tag instanceof String ? (String) tag : "";
		int slot = -1;
		if (isRoot && text.startsWith("layout")) {
			slot = Integer.parseInt(text.substring(text.lastIndexOf('_') + 1));
		} else if (text.startsWith("binding_")) {
			slot = Integer.parseInt(text.substring("binding_".length()));
		} else if (view.getId() != View.NO_ID && viewsWithIds != null) {
			slot = viewsWithIds.get(view.getId(), -1);
		}
		if (slot >= 0 && bindings[slot] == null) {
			bindings[slot] = view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				mapViews(group.getChildAt(i), bindings, viewsWithIds, false);
			}
		}
	}

	/** Marks root as the root of this binding. */
	protected void setRootTag(View root) {
		this.root = root;
	}

	public View getRoot() {
		return root;
	}

	/** Runs the bindings of the given binding if it has pending ones. */
	protected static void executeBindingsOn(ViewDataBinding binding) {
		binding.executePendingBindings();
	}

	/** Asks for the pending bindings to run on the main thread. */
	protected void requestRebind() {
		if (rebindRequested) {
			return;
		}
		rebindRequested = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				rebindRequested = false;
				executePendingBindings();
			}
		});
	}

	public void executePendingBindings() {
		if (hasPendingBindings()) {
			executeBindings();
		}
	}

	public abstract void executeBindings();

	public abstract void invalidateAll();

	public abstract boolean hasPendingBindings();

	public abstract boolean onFieldChange(int localFieldId, int fieldId);

	public abstract boolean setVariable(int variableId, Object variable);
}
