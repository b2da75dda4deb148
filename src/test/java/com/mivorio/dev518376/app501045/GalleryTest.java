/*
 * Robolectric tests of the gallery grid, the thumbnail task, the photo viewer, the long-press
 * actions and the asset provider, driven through the real activities. Helpers let the main looper
 * run while thumbnail tasks work on the thread pool, read bytes for comparison, pull an item out
 * of a view's context menu, and check the set-as chooser against the copy it offers. Most tests
 * start with startGallery, which waits for four grid cells.
 */
package com.mivorio.dev518376.app501045;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	/**
	 * The asset that both long-press tests expect behind the grid's second cell.
	 */
	private static final String FOREST = "Gallery67321/gallery_0/forest.jpg";

	/** Runs the main looper, a frame at a time, while other threads work. */
	static void idleUntil(Callable<Boolean> done) throws Exception {
		// At most 1000 rounds of 16 ms of looper time plus 10 ms of real sleep, about ten seconds,
		// so results that background tasks post get delivered; the final check fails with "timed
		// out" if the condition never held.
		for (int i = 0; i < 1000 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
		assertTrue("timed out", done.call());
	}

	/**
	 * Copies the whole stream in 4096-byte chunks and closes it, so callers can pass a freshly
	 * opened stream inline.
	 */
	static byte[] read(InputStream input) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = input.read(buffer)) != -1; ) {
			bytes.write(buffer, 0, n);
		}
		input.close();
		return bytes.toByteArray();
	}

	/**
	 * Bytes of a test application asset, the reference that copies and shared streams are compared
	 * with.
	 */
	static byte[] asset(String path) throws IOException {
		return read(RuntimeEnvironment.getApplication().getAssets().open(path));
	}

	/** The item titled title of the context menu that view opens. */
	static MenuItem contextItem(View view, String title) {
		// Lets the view fill a fresh menu through its own context-menu hooks, as a long press
		// would, with no touch event.
		ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
		view.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (title.contentEquals(menu.getItem(i).getTitle())) {
				return menu.getItem(i);
			}
		}
		throw new AssertionError("no context menu item " + title);
	}

	/** The "set as" chooser's inner intent, checked against the copy that it offers. */
	static Intent assertSetAsChooser(Activity activity, String copyName, String assetPath) throws IOException {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// The copy must sit in Pictures/Fantasy Wallpapers under copyName and match the asset byte
		// for byte.
		File copy = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Fantasy Wallpapers"), copyName);
		assertArrayEquals(asset(assetPath), read(new FileInputStream(copy)));
		// Requires the attach intent to point at a media store row under the external images URI
		// rather than at the file.
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
		return attach;
	}

	private static Gallery67321 startGallery() throws Exception {
		final Gallery67321 gallery = Robolectric.setupActivity(Gallery67321.class);
		final RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
		// Waits for four attached cells, the count that later tests index into.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getChildCount() == 4;
			}
		});
		return gallery;
	}

	@Test
	public void gridShowsEveryThumbnailSpacedInColumns() throws Exception {
		Gallery67321 gallery = startGallery();
		final RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
		assertTrue(grid instanceof DetachingRecyclerView);
		// 320 px wide: a cell of a third of it fits three times and a bit, so four columns.
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		// Waits until each thumbnail holds a decoded BitmapDrawable with its tag cleared;
		// ThumbnailLoadTask clears the tag only after setting the drawable the view waited for.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (int i = 0; i < grid.getChildCount(); i++) {
					ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
					if (!(thumbnail.getDrawable() instanceof BitmapDrawable) || thumbnail.getTag() != null) {
						return false;
					}
				}
				return true;
			}
		});
		ImageView first = (ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail);
		assertEquals(80, first.getLayoutParams().width);
		// Two pixels on each side is half the spacing, so neighbouring cells lie 4 px apart.
		assertEquals(2, grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(0)));
		assertEquals(2, grid.getLayoutManager().getBottomDecorationHeight(grid.getChildAt(0)));
		// Null as the task only reads the cache, so this checks the thumbnail was stored under its
		// path.
		assertNotNull(PhotoCacheManager.getInstance(gallery).get("Gallery67321/gallery_0/sunrise.jpg", null));
	}

	@Test
	public void thumbnailIsNotShownInAViewThatWaitsForAnotherPhoto() throws Exception {
		// The view has no layout params, so the task's size is 0 and the photo decodes at full
		// size.
		final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		view.setTag("Gallery67321/gallery_0/ocean.jpg");
		new ThumbnailLoadTask(view, "Gallery67321/gallery_0/desert.jpg").executeOnExecutor(
				android.os.AsyncTask.THREAD_POOL_EXECUTOR, PhotoCacheManager.getInstance(view.getContext()));
		// doInBackground caches the photo before onPostExecute is posted, so this waits only for
		// the decode.
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return PhotoCacheManager.getInstance(view.getContext()).get("Gallery67321/gallery_0/desert.jpg", null) != null;
			}
		});
		// Runs the posted onPostExecute, which must see the tag mismatch and leave both drawable
		// and tag as they were.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(view.getDrawable());
		assertEquals("Gallery67321/gallery_0/ocean.jpg", view.getTag());
	}

	@Test
	public void tapOpensTheViewerOnThatPhoto() throws Exception {
		Gallery67321 gallery = startGallery();
		((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(2).performClick();
		Intent intent = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery67321_Content.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("index_position", -1));
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// Built from that same intent, so the pager's first page must come from index_position.
		Gallery67321_Content viewer = Robolectric.buildActivity(Gallery67321_Content.class, intent).setup().get();
		assertEquals(2, ((PhotoViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void longPressSetsThePhotoAsWallpaperOnceStorageIsGranted() throws Exception {
		// Installed before the gallery starts, so the set-as step can insert its copy's file path
		// into the media store and get a content URI back.
		DeviceMediaStore.install();
		Gallery67321 gallery = startGallery();
		View cell = ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1);

		// Without storage permission the item is still handled, returning true, but only requests
		// WRITE under code 2.
		assertTrue(gallery.onContextItemSelected(contextItem(cell, "Set as wallpaper")));
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[] {WRITE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
		// Taken off the queue so that assertSetAsChooser reads the chooser and not this launch.
		shadowOf(gallery).getNextStartedActivity(); // the system's permission prompt

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
		gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertSetAsChooser(gallery, "wallpaper.jpg", FOREST);
		// The chooser's app sets the wallpaper, not this screen: the change gets no toast here.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getLatestToast());

		// Granted now: the next one goes straight on, under the next free name.
		gallery.onContextItemSelected(contextItem(cell, "Set as wallpaper"));
		assertSetAsChooser(gallery, "wallpaper1.jpg", FOREST);
	}

	@Test
	public void wallpaperWaitsWhenStorageIsRefusedAndExplainsWhenDue() throws Exception {
		Gallery67321 gallery = startGallery();
		View cell = ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(0);
		// A denial and then empty arrays, as a cancelled request delivers, must each start
		// nothing.
		gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
		gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
		assertNull(shadowOf(gallery).getNextStartedActivity());

		// With a rationale due, the action shows an explaining dialog and requests nothing yet.
		shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		gallery.onContextItemSelected(contextItem(cell, "Set as wallpaper"));
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		// A second try shows the dialog again, and confirming it sends the request under code 2.
		gallery.onContextItemSelected(contextItem(cell, "Set as wallpaper"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void longPressSharesThePhotoThatTheAssetProviderServes() throws Exception {
		Gallery67321 gallery = startGallery();
		View cell = ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1);
		assertTrue(gallery.onContextItemSelected(contextItem(cell, "Share")));

		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The shared stream is a FileAssetProvider URI under the asset's own path.
		assertEquals("content://com.mivorio.dev518376.app501045.provider.FileAssetProvider/" + FOREST, stream.toString());

		// Reads the URI back through the resolver, checking type, bytes, display name and size as
		// a receiving app would see them.
		ContentResolver resolver = gallery.getContentResolver();
		assertEquals("image/jpeg", resolver.getType(stream));
		byte[] photo = asset(FOREST);
		assertArrayEquals(photo, read(resolver.openAssetFileDescriptor(stream, "r").createInputStream()));
		Cursor cursor = resolver.query(stream, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals("forest.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
		assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
	}

	@Test
	public void assetProviderRefusesAMissingAsset() throws Exception {
		Uri missing = Uri.parse("content://com.mivorio.dev518376.app501045.provider.FileAssetProvider/Gallery67321/gallery_0/none.jpg");
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		try {
			resolver.openAssetFileDescriptor(missing, "r");
			fail("opened a missing asset");
		} catch (FileNotFoundException e) {
			assertEquals("Unable to open file: " + missing, e.getMessage());
		}
		// With no size known, the SIZE column is left out.
		Cursor cursor = resolver.query(missing, null, null, null, null);
		assertEquals(-1, cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
		// A row still comes back for the missing asset, with its file name as the display name.
		assertTrue(cursor.moveToFirst());
		assertEquals("none.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
	}

	@Test
	public void menuItemWithNoPositionGoesToTheScreenBase() throws Exception {
		Gallery67321 gallery = startGallery();
		// Id -1 in group 1 stands for no cell position; the gallery must return false for it and
		// request no permission.
		RoboMenuItem noPosition = new RoboMenuItem(-1);
		noPosition.setGroupId(1);
		assertFalse(gallery.onContextItemSelected(noPosition));
		assertNull(shadowOf(gallery).getLastRequestedPermission());
	}
}
