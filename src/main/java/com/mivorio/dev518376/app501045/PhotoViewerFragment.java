/*
 * Builds one viewer page from its arguments bundle: the title and caption go into text views, the
 * caption flag sets their visibility, and Glide loads the full photo asset with any cached
 * thumbnail as its placeholder. The Glide request is kept in a RequestHolder so onDestroyView can
 * clear it once the page's views are gone. Pages are made through newInstance, since onCreateView
 * and setCaptionsVisible read getArguments() with no null check.
 */
package com.mivorio.dev518376.app501045;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the photo viewer: the photo full size, with its title and caption below it.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_ASSET_PATH = "asset_path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";
	private static final long CAPTION_FADE_MS = 300;

	private final RequestHolder requestHolder = new RequestHolder();
	/**
	 * Set by newInstance but not kept in the arguments, so a page the system recreates has it null
	 * and onCreateView falls back to the shared instance.
	 */
	private PhotoCacheManager cacheManager;
	private TextView titleView;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, PhotoCacheManager cacheManager) {
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		fragment.cacheManager = cacheManager;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
		Bundle args = getArguments();
		titleView = (TextView) page.findViewById(R.id.photo_title);
		titleView.setText(args.getString(ARG_TITLE));
		captionView = (TextView) page.findViewById(R.id.photo_caption);
		captionView.setText(args.getString(ARG_CAPTION));
		// Passes false so the starting state is applied at once, with no fade.
		setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

		ImageView photo = (ImageView) page.findViewById(R.id.photo);
		registerForContextMenu(photo);
		if (cacheManager == null) {
			cacheManager = PhotoCacheManager.getInstance(getActivity());
		}
		String assetPath = args.getString(ARG_ASSET_PATH);
		// Passing null as the task makes get only look up the cache, so a thumbnail not yet
		// decoded leaves no placeholder and starts no decode here.
		ColorFilterImageTarget target = Glide.with(this)
				.load(Uri.parse("file:///android_asset/" + assetPath))
				.placeholder(cacheManager.get(assetPath, null))
				.into(new ColorFilterImageTarget(photo, null));
		requestHolder.setRequest(target.getRequest());
		return page;
	}

	@Override
	public void onDestroyView() {
		Glide.clear(new ClearingTarget<Object>(requestHolder));
		super.onDestroyView();
	}

	/**
	 * Shows or hides the title and caption, fading them when animate is set. The flag is kept
	 * for a page that has no view yet.
	 */
	public void setCaptionsVisible(boolean visible, boolean animate) {
		// Written back first so that onCreateView of a remade page reads the latest state rather
		// than the one newInstance stored.
		getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
		if (titleView == null) {
			return;
		}
		int visibility = visible ? View.VISIBLE : View.GONE;
		for (View view : new View[] {titleView, captionView}) {
			// Only a view whose visibility really changes is faded, so repeating the same call
			// starts no animation.
			if (animate && view.getVisibility() != visibility) {
				AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
				fade.setDuration(CAPTION_FADE_MS);
				view.startAnimation(fade);
			}
			view.setVisibility(visibility);
		}
	}
}
