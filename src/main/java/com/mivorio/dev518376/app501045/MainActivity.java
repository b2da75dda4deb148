/*
 * Lists the section titles from app_titles and, on a tap, starts the screen whose class name sits
 * at the same position in app_classes, so the two arrays must stay in step. It fills in the base
 * screen's hooks: a toolbar with no Up arrow, so Home taps fall through to the superclass, no
 * detail theme, and Menu as its analytics type.
 */
package com.mivorio.dev518376.app501045;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the app's sections and opens the one chosen.
 */
public class MainActivity extends MivorioActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.app_name);

		// Final so the click listener can read it; the tapped position indexes both arrays alike,
		// so an app_classes shorter than app_titles would throw ArrayIndexOutOfBoundsException on
		// a tap.
		final String[] classNames = getResources().getStringArray(R.array.app_classes);
		ListView sections = (ListView) findViewById(R.id.sections);
		sections.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.app_titles)));
		sections.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent().setClassName(MainActivity.this, classNames[position]));
			}
		});
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.main_menu);
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isParentReachable() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.app_name);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Menu";
	}
}
