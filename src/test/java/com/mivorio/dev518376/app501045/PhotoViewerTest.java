/*
 * Drives the full-size photo viewer, built straight from an intent whose index extra picks the
 * first page. The tests cover paging, captions, the wallpaper and share actions from both the
 * options menu and the context menu, and the permission refusal path. Shared helpers and the WRITE
 * permission come from GalleryTest. A @Before step resets the static FileProvider and Glide state,
 * since Robolectric keeps static state between tests.
 */
package com.mivorio.dev518376.app501045;

import static com.mivorio.dev518376.app501045.GalleryTest.WRITE;
import static com.mivorio.dev518376.app501045.GalleryTest.asset;
import static com.mivorio.dev518376.app501045.GalleryTest.assertSetAsChooser;
import static com.mivorio.dev518376.app501045.GalleryTest.contextItem;
import static com.mivorio.dev518376.app501045.GalleryTest.idleUntil;
import static com.mivorio.dev518376.app501045.GalleryTest.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
	/**
	 * Each test here stands for a process of its own: FileProvider forgets the roots it read (each
	 * test has a files folder of its own), and Glide the loads that an earlier test left running.
	 */
	@Before
	public void startAsANewProcess() throws Exception {
		// FileProvider keeps the path roots it parsed in a static map keyed by authority. Clearing
		// it makes the next share read this test's files folder, not an earlier one.
		Field cache = FileProvider.class.getDeclaredField("sCache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
		// tearDown is not accessible from here, so reflection calls it to drop the Glide singleton
		// and any loads it still holds.
		Method tearDown = Glide.class.getDeclaredMethod("tearDown");
		tearDown.setAccessible(true);
		tearDown.invoke(null);
	}

	private static ActivityController<Gallery67321_Content> openViewer(int index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery67321_Content.class).putExtra("index_position", index);
		return Robolectric.buildActivity(Gallery67321_Content.class, intent).setup();
	}

	/** The view of the page the pager shows. */
	private static View currentPage(Gallery67321_Content viewer) {
		PhotoViewPager pager = (PhotoViewPager) viewer.findViewById(R.id.pager);
		PhotoViewerFragment page = (PhotoViewerFragment) viewer.adapter.instantiateItem(pager, pager.getCurrentItem());
		return page.getView();
	}

	/** The photo that Glide loaded into the page, alone or fading in over the thumbnail. */
	private static GlideBitmapDrawable shownPhoto(View page) {
		Drawable shown = ((ImageView) page.findViewById(R.id.photo)).getDrawable();
		// When a thumbnail was shown first, Glide's cross-fade puts a TransitionDrawable in the
		// view, and layer 1 holds the full photo.
		if (shown instanceof TransitionDrawable) {
			shown = ((TransitionDrawable) shown).getDrawable(1);
		}
		// Null until the full photo arrives, which the tests poll for with idleUntil.
		return shown instanceof GlideBitmapDrawable ? (GlideBitmapDrawable) shown : null;
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void pagesShowEachPhotoFullSizeWithItsTitleAndSwipeOn() throws Exception {
		Gallery67321_Content viewer = openViewer(2).get();
		PhotoViewPager pager = (PhotoViewPager) viewer.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		final View page = currentPage(viewer);
		assertEquals("Ocean", text(page, R.id.photo_title));
		assertEquals("Deep blue water", text(page, R.id.photo_caption));
		// Captions start hidden: the title is GONE until the captions option is picked.
		assertEquals(View.GONE, page.findViewById(R.id.photo_title).getVisibility());

		// Glide decodes off the main thread, so the test keeps idling until the photo shows.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shownPhoto(page) != null;
			}
		});
		Bitmap photo = shownPhoto(page).getBitmap();
		assertEquals(160, photo.getWidth());
		// The app's Glide module asks for full colour; Glide's own default is RGB_565.
		assertEquals(Bitmap.Config.ARGB_8888, photo.getConfig());

		// currentView is seeded so the page change can be seen to reset it.
		pager.currentView = page;
		pager.setCurrentItem(3);
		assertNull(pager.currentView);
		// Page 3 is the last of the four photos.
		assertEquals("Desert", text(currentPage(viewer), R.id.photo_title));
	}

	@Test
	public void indexPastTheLastPhotoShowsTheLastPage() {
		Gallery67321_Content viewer = openViewer(99).get();
		// Index 99 is past the last of the four pages, so the viewer shows page 3.
		assertEquals(3, ((PhotoViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("Desert", text(currentPage(viewer), R.id.photo_title));
	}

	@Test
	public void optionsMenuSetsTheWallpaperAndSharesAPrivateCopy() throws Exception {
		// Installs the media store used by the tests and grants write permission first, so setting
		// the wallpaper runs without a permission prompt.
		DeviceMediaStore.install();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		Gallery67321_Content viewer = openViewer(0).get();
		Menu menu = new MenuBuilder(viewer);
		viewer.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.set_as_wallpaper));
		assertNotNull(menu.findItem(R.id.share));
		// This screen's menu has no captions item; captions are reached by id in the recreation
		// test.
		assertNull(menu.findItem(R.id.captions));

		viewer.onOptionsItemSelected(menu.findItem(R.id.set_as_wallpaper));
		assertSetAsChooser(viewer, "wallpaper.jpg", "Gallery67321/gallery_0/sunrise.jpg");

		viewer.onOptionsItemSelected(menu.findItem(R.id.share));
		// The share goes out in a chooser, whose EXTRA_INTENT holds the ACTION_SEND intent.
		Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The read grant lets the receiving app open the provider URI without a permission of its
		// own.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.mivorio.dev518376.app501045.provider", stream.getAuthority());
		// The provider serves a private copy with the same bytes as the bundled sunrise.jpg, the
		// photo at index 0.
		assertArrayEquals(asset("Gallery67321/gallery_0/sunrise.jpg"), read(viewer.getContentResolver().openInputStream(stream)));

		// With no folder for the private copy, share starts nothing.
		File files = viewer.getFilesDir();
		for (File copy : files.listFiles()) {
			copy.delete();
		}
		assertTrue(files.delete() && files.createNewFile());
		viewer.onOptionsItemSelected(menu.findItem(R.id.share));
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}

	@Test
	public void contextMenuOffersTheSameActions() throws Exception {
		Gallery67321_Content viewer = openViewer(1).get();
		View photo = currentPage(viewer).findViewById(R.id.photo);
		viewer.onContextItemSelected(contextItem(photo, "Share"));
		Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Page 1 is forest.jpg, so the context menu shares the photo on screen.
		assertArrayEquals(asset("Gallery67321/gallery_0/forest.jpg"),
				read(viewer.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM))));

		viewer.onContextItemSelected(contextItem(photo, "Set as wallpaper"));
		// Without WRITE granted, set-as-wallpaper asks for it with request code 2 instead of going
		// ahead.
		assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
		shadowOf(viewer).getNextStartedActivity(); // the system's permission prompt
		// A denied result ends the flow, so no chooser follows the prompt.
		viewer.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}

	@Test
	public void captionsToggleAndStayAcrossRecreation() {
		ActivityController<Gallery67321_Content> controller = openViewer(1);
		// The captions option turns on the caption of the page shown.
		controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		assertEquals(View.VISIBLE, currentPage(controller.get()).findViewById(R.id.photo_caption).getVisibility());

		// recreate rebuilds the activity through its saved state. The captions setting survives,
		// so the new page shows both title and caption.
		controller.recreate();
		View page = currentPage(controller.get());
		assertEquals(View.VISIBLE, page.findViewById(R.id.photo_title).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.photo_caption).getVisibility());

		// Picking captions again hides them.
		controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		assertEquals(View.GONE, currentPage(controller.get()).findViewById(R.id.photo_caption).getVisibility());
	}
}
