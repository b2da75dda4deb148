package com.mivorio.dev518376.app501045;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivorio.dev518376.app501045.databinding.MainDrawerBinding;

/**
 * The base of every screen: builds the frame from main_drawer, with the app bar on top and the
 * screen's own layout below it, and takes Up to the screen's parent.
 */
public abstract class MivorioActivity extends AppCompatActivity {
	private MainDrawerBinding binding;

	/**
	 * Tells whether a screen's parent, the first class of getParentClassNamesArray() other than
	 * the screen itself, is a screen of this app that Up can open. The navigation style names the
	 * kind of Up that the screen asks for; every screen here asks for the toolbar's.
	 */
	public static class ParentReachability {
		public boolean isReachable(MivorioActivity activity, String navigationStyle) {
			return parentIntent(activity) != null;
		}
	}

	static Intent parentIntent(MivorioActivity activity) {
		for (String className : activity.getParentClassNamesArray()) {
			if (!className.equals(activity.getClass().getName())) {
				Intent intent = new Intent().setClassName(activity, className);
				return activity.getPackageManager().resolveActivity(intent, 0) != null ? intent : null;
			}
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);

		binding = new MainDrawerBinding(null, getLayoutInflater().inflate(R.layout.main_drawer, null));
		super.setContentView(binding.getRoot());
		if (isToolbarEnabled()) {
			setSupportActionBar((Toolbar) binding.appBarStub.getViewStub().inflate());
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
		setContentView();
	}

	/**
	 * Places the screen's layout in the frame, below the app bar.
	 */
	@Override
	public void setContentView(int layoutResID) {
		View content = getLayoutInflater().inflate(layoutResID, binding.contentAdLayout, false);
		binding.contentAdLayout.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			startActivity(parentIntent(this).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected final void setToolbarTitle(int titleResId) {
		setTitle(titleResId);
	}

	/**
	 * The style laid over the theme of a detail screen.
	 */
	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	/**
	 * Called when the ad service has waited long enough to load the screen's ad.
	 */
	public void onDelayedAdLoad() {
	}

	/**
	 * Sets the screen's own layout through setContentView(int).
	 */
	protected abstract void setContentView();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isDetailActivity();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();
}
