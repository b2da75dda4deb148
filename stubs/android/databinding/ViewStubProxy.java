/*
 * Stand-in for the data binding runtime (com.android.databinding:library), which no registry here
 * serves: the wrapper of a ViewStub in a binding, with the members MainDrawerBinding and
 * MivorioActivity use.
 */
package android.databinding;

import android.view.View;
import android.view.ViewStub;

public class ViewStubProxy {
	/** The binding of the inflated layout; this stand-in makes none, so it stays null. */
	private ViewDataBinding viewDataBinding;
	/** The binding that holds this stub. */
	private ViewDataBinding containingBinding;
	private ViewStub viewStub;

	public ViewStubProxy(ViewStub viewStub) {
		this.viewStub = viewStub;
		viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				ViewStubProxy.this.viewStub = null;
				// The holding binding runs again, and with it the inner binding.
				if (containingBinding != null) {
					containingBinding.invalidateAll();
				}
			}
		});
	}

	public void setContainingBinding(ViewDataBinding containingBinding) {
		this.containingBinding = containingBinding;
	}

	public ViewDataBinding getBinding() {
		return viewDataBinding;
	}

	/** The stub, until it is inflated; null after. */
	public ViewStub getViewStub() {
		return viewStub;
	}
}
