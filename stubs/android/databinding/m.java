/*
 * Stand-in for the data binding runtime (com.android.databinding:library), which no registry here
 * serves: the wrapper of a ViewStub in a binding, with the members MainDrawerBinding and
 * MivorioActivity use.
 */
package android.databinding;

import android.view.View;
import android.view.ViewStub;

public class m {
	/** The binding of the inflated layout, when one is made for it; null until then. */
	public ViewDataBinding b;
	/** The binding that holds this stub. */
	public ViewDataBinding e;
	private ViewStub viewStub;

	public m(ViewStub viewStub) {
		this.viewStub = viewStub;
		viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
			@Override
			public void onInflate(ViewStub stub, View inflated) {
				m.this.viewStub = null;
				// The holding binding runs again, and with it the inner binding.
				if (e != null) {
					e.e();
				}
			}
		});
	}

	/** The stub, until it is inflated; null after. */
	public ViewStub getViewStub() {
		return viewStub;
	}
}
