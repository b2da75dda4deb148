/*
 * Exercises small helper classes, each test on its own objects. RecyclingCache is driven through a
 * subclass that names and records its elements. The other tests cover FlagUtils' eight bit, the
 * generated drawer bindings with their view stubs, the audio pause receiver,
 * ColorFilterImageTarget's tinting and squaring, and ClearingTarget over a RequestHolder. The
 * audio test sets and reads static fields of InterstitialHelperBase, so its results hang on that
 * shared state.
 */
package com.mivorio.dev518376.app501045;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.mivorio.dev518376.app501045.databinding.MainDrawerBinding;
import com.mivorio.dev518376.app501045.databinding.MainDrawerBindingAlt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
	/** Names each element it makes and notes each one it recycles. */
	private static final class NamingCache extends RecyclingCache<String> {
		/**
		 * Elements in the order the cache passed them to recycleElement, so a test can check which
		 * element left which position.
		 */
		final List<String> recycled = new ArrayList<String>();
		/**
		 * Counts createElement calls and also numbers the names, so the first element made is
		 * element0 and the second element1.
		 */
		int made;

		NamingCache(int chunkSize, int minSize) {
			super(chunkSize, minSize);
		}

		@Override
		protected String[] newArray(int length) {
			return new String[length];
		}

		@Override
		protected String createElement() {
			return "element" + made++;
		}

		@Override
		protected void recycleElement(String element) {
			recycled.add(element);
		}
	}

	@Test
	public void recyclingCacheKeepsElementsBySlot() {
		// Every position fits: one slot a position, made once.
		NamingCache direct = new NamingCache(4, 0);
		// Four positions in four slots: each position has a slot of its own.
		direct.ensureCapacity(4, 4);
		direct.acquire(3);
		// Position 3 already holds element0, so the second acquire makes nothing.
		direct.acquire(3);
		direct.acquire(0);
		assertEquals(2, direct.made);
		// minSize lets ten positions have a slot each though four were asked for.
		NamingCache roomy = new NamingCache(4, 16);
		roomy.ensureCapacity(4, 10);
		// Position 9 gets a slot of its own, since sixteen slots cover all ten positions.
		roomy.acquire(9);
		assertEquals(1, roomy.made);
		// Growth keeps the direct slots: 8 = 4 * (6 / 4 + 1).
		direct.ensureCapacity(6, 6);
		direct.acquire(3);
		// Position 5 lands in one of the new slots and is the only one made here; position 3 kept
		// its element through the growth.
		direct.acquire(5);
		assertEquals(3, direct.made);

		// Ten positions in four slots: 6 and 2 share slot 2.
		NamingCache shared = new NamingCache(4, 0);
		shared.ensureCapacity(4, 10);
		// Four slots for ten positions, so slots are shared. Position 6 is made once and then
		// found again with nothing recycled.
		shared.acquire(6);
		shared.acquire(6);
		assertTrue(shared.recycled.isEmpty());
		// Position 2 finds slot 2 holding position 6's element. That element goes through
		// recycleElement and is handed to position 2 instead of a new one being made, so made
		// stays 1.
		shared.acquire(2);
		assertEquals(1, shared.made);
		assertEquals("[element0]", shared.recycled.toString());

		// Growing to eight slots moves 2 to its own slot and 5 from slot 1 to slot 5.
		shared.acquire(5);
		shared.ensureCapacity(6, 10);
		shared.acquire(2);
		// Neither acquire makes or recycles anything, because the growth already put positions 2
		// and 5 in their own slots with their elements.
		shared.acquire(5);
		assertEquals(2, shared.made);
		assertEquals(1, shared.recycled.size());
		// With eight slots, 13 shares slot 5 with position 5, so element1 is recycled and handed
		// to 13.
		shared.acquire(13);
		assertEquals("[element0, element1]", shared.recycled.toString());

		// A direct array that size outgrows keeps the element that each slot holds.
		NamingCache outgrown = new NamingCache(4, 0);
		outgrown.ensureCapacity(4, 4);
		outgrown.acquire(3);
		outgrown.ensureCapacity(4, 10);
		// Once ten positions share four slots, position 3 still maps to slot 3 where its own
		// element sits. Nothing is recycled or made.
		outgrown.acquire(3);
		outgrown.acquire(3);
		assertEquals(1, outgrown.made);
		assertTrue(outgrown.recycled.isEmpty());
	}

	@Test
	public void flagUtilsReadsTheEightBit() {
		// 12 is 8 + 4 and 8 is the bit alone; 4, and 7 (4 + 2 + 1), lack the 8 bit.
		assertTrue(FlagUtils.hasEightFlag(12));
		assertTrue(FlagUtils.hasEightFlag(8));
		assertFalse(FlagUtils.hasEightFlag(4));
		assertFalse(FlagUtils.hasEightFlag(7));
	}

	/** A binding that counts its runs. */
	private static final class CountingBinding extends ViewDataBinding {
		int runs;

		CountingBinding(View root) {
			// ViewDataBinding's constructor takes a binding component, the root view and a count
			// of observed fields; none are needed here.
			super(null, root, 0);
		}

		@Override
		public void executeBindings() {
			// Each call counts as one run, which is all the drawer test needs to see that the
			// inner binding ran.
			runs++;
		}

		@Override
		public void invalidateAll() {
		}

		@Override
		public boolean hasPendingBindings() {
			return true;
		}

		@Override
		public boolean onFieldChange(int localFieldId, int fieldId) {
			return false;
		}

		@Override
		public boolean setVariable(int variableId, Object variable) {
			return false;
		}
	}

	@Test
	public void drawerBindingFindsTheFrameViews() throws Exception {
		// Gives the inflater the app theme, as an activity would, so theme attributes in the
		// layout resolve.
		LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
		View root = inflater.inflate(R.layout.main_drawer, null);
		MainDrawerBinding binding = new MainDrawerBinding(null, root);
		// The drawer layout is the layout's root, so the field and getRoot are the same view.
		assertSame(root, binding.drawerLayout);
		assertSame(root, binding.getRoot());
		// Generated bindings clear the tags they used to find views, so null tags show the binding
		// took these views.
		assertNull(binding.drawerLayout.getTag());
		assertSame(binding.drawerLayout.getChildAt(0), binding.coordinatorLayout);
		assertNull(binding.coordinatorLayout.getTag());
		assertEquals(R.id.background_image, binding.backgroundImage.getId());
		assertEquals(R.id.contentAdLayout, binding.contentAdLayout.getId());
		assertEquals(R.id.bannerScrimStart, binding.bannerScrimStart.getId());
		assertEquals(R.id.bannerScrim, binding.bannerScrim.getId());
		assertEquals(R.id.bannerDivider, binding.bannerDivider.getId());
		assertEquals(R.id.bannerAdStaticContainer, binding.bannerAdStaticContainer.getId());
		// Stubs stay behind ViewStubProxy until inflated; their ids are checked through the
		// proxied ViewStub.
		assertEquals(R.id.app_bar, binding.appBarStub.getViewStub().getId());
		assertEquals(R.id.music_controls, binding.musicControlsStub.getViewStub().getId());

		// The app bar's inner binding runs with the drawer's once the stub is inflated.
		shadowOf(Looper.getMainLooper()).idle();
		ViewStub appBar = binding.appBarStub.getViewStub();
		CountingBinding inner = new CountingBinding(appBar);
		// The stand-in makes no binding for an inflated layout; the test hands one in.
		Field innerBinding = ViewStubProxy.class.getDeclaredField("viewDataBinding");
		innerBinding.setAccessible(true);
		innerBinding.set(binding.appBarStub, inner);
		appBar.inflate();
		// After inflation the proxy drops its ViewStub reference.
		assertNull(binding.appBarStub.getViewStub());
		shadowOf(Looper.getMainLooper()).idle();
		// One run shows the drawer binding drove the inner binding once when the main looper ran
		// its posted work.
		assertEquals(1, inner.runs);
		assertFalse(binding.hasPendingBindings());

		// The alternate binding class is built over a fresh inflation of the same layout and finds
		// the same ids.
		MainDrawerBindingAlt alt = new MainDrawerBindingAlt(null, inflater.inflate(R.layout.main_drawer, null));
		assertEquals(R.id.contentAdLayout, alt.contentAdLayout.getId());
		assertEquals(R.id.app_bar, alt.appBarStub.getViewStub().getId());
	}

	@Test
	public void audioReceiverActsOnlyOnTheFirstPauseOfItsAction() {
		InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
		Intent paused = new Intent("").putExtra("", AudioPlaybackService.PlaybackState.Paused.name());

		// The flag is static, so the test sets it itself and does not depend on earlier tests.
		InterstitialHelperBase.resumePending = true;
		// A pause under another action, and a Playing state under the receiver's action, both
		// leave the flag set.
		receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other").putExtra("", "Paused"));
		receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
		assertTrue(InterstitialHelperBase.resumePending);
		// A Paused state under the matching action clears the flag.
		receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
		assertFalse(InterstitialHelperBase.resumePending);
		// The state and the item share one extra name, so a pause carries no item.
		assertNull(InterstitialHelperBase.lastPausedItem);

		// A second pause keeps the flag cleared; the receiver acts only on the change it guards.
		receiver.onReceive(RuntimeEnvironment.getApplication(), paused);
		assertFalse(InterstitialHelperBase.resumePending);
		try {
			// With no state extra, PlaybackState.valueOf gets null, and Enum.valueOf throws
			// NullPointerException on a null name.
			receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent(""));
			fail("a missing state got past valueOf");
		} catch (NullPointerException expected) {
		}
	}

	/** The colour at the middle of the drawable, drawn 10 px square. */
	private static int middle(Drawable drawable) {
		// ARGB_8888 keeps all four channels at 8 bits, so the sampled pixel can be compared with
		// Color.RED exactly.
		Bitmap canvas = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, 10, 10);
		drawable.draw(new Canvas(canvas));
		return canvas.getPixel(5, 5);
	}

	private static Bitmap red(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		return bitmap;
	}

	private static boolean isGrey(int color) {
		// Equal red, green and blue make grey; a saturation-0 matrix turns any colour into such a
		// value.
		return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void colorFilterTargetTintsAndSquaresNearlySquarePhotos() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// A 100 by 98 view is almost square: 100 / 98 is about 1.02.
		view.layout(0, 0, 100, 98);
		ColorMatrix grey = new ColorMatrix();
		// Saturation 0 maps every colour to grey, which isGrey then detects.
		grey.setSaturation(0);
		ColorFilterImageTarget target = new ColorFilterImageTarget(view, grey);

		// As Glide's cross-fade hands over the drawable that fades.
		Drawable placeholder = new BitmapDrawable(view.getResources(), red(10, 10));
		// setDrawable applies the filter too, so even a drawable that is not the loaded photo is
		// tinted.
		target.setDrawable(placeholder);
		assertSame(placeholder, view.getDrawable());
		assertTrue(isGrey(middle(placeholder)));

		// The 50 by 49 photo is also almost square, at about 1.02. With both ratios near 1, the
		// target wraps it in a SquaringDrawable sized to the view's width, 100 by 100.
		target.onResourceReady(new GlideBitmapDrawable(view.getResources(), red(50, 49)), null);
		Drawable shown = view.getDrawable();
		assertTrue(shown instanceof SquaringDrawable);
		assertEquals(100, shown.getIntrinsicWidth());
		assertEquals(100, shown.getIntrinsicHeight());
		assertTrue(isGrey(middle(shown)));

		ColorFilterImageTarget plain = new ColorFilterImageTarget(view, null);
		// 80 by 40 is a ratio of 2, far from square, so the drawable is shown as it is.
		GlideBitmapDrawable wide = new GlideBitmapDrawable(view.getResources(), red(80, 40));
		plain.onResourceReady(wide, null);
		assertSame(wide, view.getDrawable());
		assertEquals(Color.RED, middle(wide));
		// A matrix set after loading is applied to the drawable already shown.
		plain.setColorMatrix(grey);
		assertTrue(isGrey(middle(view.getDrawable())));
	}

	@Test
	public void clearingTargetClearsTheHeldRequestAndRefusesToSize() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ImageView view = new ImageView(activity);
		// The load starts a Glide request on the target; the holder then takes that request.
		ColorFilterImageTarget loading = Glide.with(activity).load(Uri.parse("file:///android_asset/Gallery67321/gallery_0/ocean.jpg"))
				.into(new ColorFilterImageTarget(view, null));
		RequestHolder holder = new RequestHolder();
		holder.setRequest(loading.getRequest());
		Request request = holder.getRequest();

		// Glide.clear reads the target's request, clears it and writes null back, and the holder
		// shows both effects. So ClearingTarget reads and writes its request through the holder.
		Glide.clear(new ClearingTarget<Object>(holder));
		assertTrue(request.isCancelled());
		assertNull(holder.getRequest());

		final int[] size = new int[2];
		try {
			new ClearingTarget<Object>(holder).getSize(new SizeReadyCallback() {
				@Override
				public void onSizeReady(int width, int height) {
					size[0] = width;
					size[1] = height;
				}
			});
			fail("getSize did not refuse");
		} catch (IllegalArgumentException expected) {
		}
		// Both sides reached the callback as Integer.MIN_VALUE, though getSize ended in
		// IllegalArgumentException.
		assertEquals(Integer.MIN_VALUE, size[0]);
		assertEquals(Integer.MIN_VALUE, size[1]);
		assertNotNull(request);
	}
}
