/*
 * Checks the in-app web screen, which opens its site page from the app assets or from a page named
 * in an intent extra. Helpers reach the WebView's shadow to feed the screen's WebViewClient,
 * WebChromeClient and DownloadListener the calls a real WebView would make. Each test opens a
 * fresh screen and reads back the URL it loaded, the intents it started, toasts and dialogs. The
 * geolocation tests flip a private flag through reflection, because the screen starts with it off.
 */
package com.mivorio.dev518376.app501045;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
	/**
	 * Loaded when no navigation page is given or the given one is refused.
	 */
	private static final String START_PAGE = "file:///android_asset/Website646716/index.html";
	private static final String NAVIGATION_PAGE = "com.mivorio.dev518376.app501045.NAVIGATION_PAGE";
	/**
	 * The order matters: the result at index 1 is the coarse-location answer.
	 */
	private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

	private static Website646716 open(String navigationPage) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Website646716.class).putExtra(NAVIGATION_PAGE, navigationPage);
		return Robolectric.buildActivity(Website646716.class, intent).setup().get();
	}

	private static WebView webView(Website646716 website) {
		return (WebView) website.findViewById(R.id.webView1);
	}

	private static String loaded(Website646716 website) {
		return shadowOf(webView(website)).getLastLoadedUrl();
	}

	/** What WebView asks the screen's client when the page follows a link. */
	private static boolean follow(Website646716 website, String url) {
		WebView view = webView(website);
		// True means the screen handled the link itself and the WebView does not load it.
		return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
	}

	private static Intent started(Website646716 website) {
		return shadowOf(website).getNextStartedActivity();
	}

	private static void assertStarted(Website646716 website, String action, String data) {
		Intent intent = started(website);
		assertEquals(action, intent.getAction());
		assertEquals(data, intent.getDataString());
	}

	/** A geolocation callback that keeps its answer. */
	private static final class Answer implements GeolocationPermissions.Callback {
		/**
		 * Stays null until invoke is called, so an assertion on it fails if no answer came.
		 */
		Boolean allowed;

		@Override
		public void invoke(String origin, boolean allow, boolean retain) {
			allowed = allow;
		}
	}

	@Test
	public void startPageComesFromTheAppAssets() {
		Website646716 website = open(null);
		assertEquals(START_PAGE, loaded(website));
		assertEquals("Web Page", website.getTitle().toString());
	}

	@Test
	public void navigationPageLoadsOnlyInsideTheSiteFolder() {
		assertEquals("file:///android_asset/Website646716/about.html", loaded(open("/about.html")));
		// A path that climbs out with .., that uses backslashes, or that is empty all fall back to
		// the start page.
		assertEquals(START_PAGE, loaded(open("/../Gallery67321/gallery_0/ocean.jpg")));
		assertEquals(START_PAGE, loaded(open("/a\\..\\b.html")));
		assertEquals(START_PAGE, loaded(open("")));
	}

	@Test
	public void savedStateIsRestored() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Website646716.class);
		ActivityController<Website646716> controller = Robolectric.buildActivity(Website646716.class, intent).setup();
		// Gives the WebView a history entry, which the saved state carries across recreate.
		shadowOf(webView(controller.get())).pushEntryToHistory("file:///android_asset/Website646716/about.html");
		controller.recreate();
		assertEquals("file:///android_asset/Website646716/about.html", loaded(controller.get()));
	}

	@Test
	public void refreshReloadsThePageWithASpinnerWhileItLoads() {
		Website646716 website = open(null);
		Menu menu = new MenuBuilder(website);
		website.onCreateOptionsMenu(menu);
		WebView view = webView(website);
		WebViewClient client = shadowOf(view).getWebViewClient();

		website.onOptionsItemSelected(menu.findItem(R.id.refresh));
		// Refresh reloads the page in place rather than loading a URL again.
		assertEquals(1, shadowOf(view).getReloadInvocations());

		// While a page loads the refresh item shows an action view, the spinner; it is removed
		// when loading finishes.
		client.onPageStarted(view, "file:///android_asset/Website646716/about.html", null);
		assertNotNull(MenuItemCompat.getActionView(menu.findItem(R.id.refresh)));
		client.onPageFinished(view, "file:///android_asset/Website646716/about.html");
		assertNull(MenuItemCompat.getActionView(menu.findItem(R.id.refresh)));

		// After a blank page, refresh loads the last real page instead of reloading about:blank.
		view.loadUrl("about:blank");
		website.onOptionsItemSelected(menu.findItem(R.id.refresh));
		assertEquals("file:///android_asset/Website646716/about.html", loaded(website));
	}

	@Test
	public void linksLeaveThePageForTheAppThatTakesThem() {
		Website646716 website = open(null);
		assertTrue(follow(website, "tel:555-0100"));
		// The dial intent drops the dash from the number: tel:555-0100 becomes tel:5550100.
		assertStarted(website, Intent.ACTION_DIAL, "tel:5550100");
		assertTrue(follow(website, "sms:5550100"));
		assertStarted(website, Intent.ACTION_VIEW, "sms:5550100");
		assertTrue(follow(website, "smsto:5550100"));
		assertStarted(website, Intent.ACTION_SENDTO, "smsto:5550100");
		// These schemes go out unchanged as ACTION_VIEW with the link as data.
		for (String url : new String[] {"mailto:hello@example.com", "geo:0,0?q=Greenwich", "market://details?id=x", "vnd.youtube:abcdefghijk"}) {
			assertTrue(follow(website, url));
			assertStarted(website, Intent.ACTION_VIEW, url);
		}
		// The app's own mivorio scheme opens the named screen inside the app.
		assertTrue(follow(website, "mivorio://Gallery67321"));
		assertEquals(Gallery67321.class.getName(), started(website).getComponent().getClassName());

		// A link within the site stays in the WebView, so nothing is started.
		assertFalse(follow(website, "file:///android_asset/Website646716/about.html"));
		assertNull(started(website));
	}

	@Test
	public void eachLinkNamesWhatIsMissingWhenNoAppTakesIt() {
		// checkActivities makes startActivity fail when no activity matches, so each link reaches
		// its fallback toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Website646716 website = open(null);
		// The toast depends on the scheme; sms and vnd.youtube share the generic text, and an
		// unknown mivorio screen names the link.
		String[][] toasts = {
				{"tel:5550100", "No dialer is available"},
				{"sms:5550100", "No app found to open the link"},
				{"mailto:hello@example.com", "No email clients are configured"},
				{"geo:0,0", "No app found to open the map location"},
				{"market://details?id=x", "No app found to open the market link"},
				{"vnd.youtube:abcdefghijk", "No app found to open the link"},
				{"mivorio://NoSuchScreen", "Failed to open mivorio://NoSuchScreen"},
		};
		for (String[] toast : toasts) {
			assertTrue(follow(website, toast[0]));
			assertEquals(toast[0], toast[1], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void blankPageReplaysTheLastLink() {
		Website646716 website = open(null);
		// The tel link becomes the last link; started drains its dial intent so the replay can be
		// seen alone.
		follow(website, "tel:5550100");
		started(website);
		// A jump to about:blank replays the last link instead of loading the blank page.
		assertTrue(follow(website, "about:blank"));
		assertStarted(website, Intent.ACTION_DIAL, "tel:5550100");

		// An https link is left to the WebView (false) but still remembered, so the blank page
		// then loads it.
		assertFalse(follow(website, "https://example.com/page"));
		assertTrue(follow(website, "about:blank"));
		assertEquals("https://example.com/page", loaded(website));
	}

	@Test
	public void failedPageShowsTheRetryDialog() {
		Website646716 website = open(null);
		WebView view = webView(website);
		WebViewClient client = shadowOf(view).getWebViewClient();
		client.onPageStarted(view, START_PAGE, null);

		// An error for a resource other than the page being loaded leaves the page alone and shows
		// no dialog.
		client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://example.com/style.css");
		assertEquals(START_PAGE, loaded(website));
		assertNull(ShadowDialog.getLatestDialog());

		// An error for the page itself blanks the WebView and shows the retry dialog.
		client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "no host", START_PAGE);
		assertEquals("about:blank", loaded(website));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Positive retries the failed page; idling lets the click's posted work run.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(START_PAGE, loaded(website));

		client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "no host", START_PAGE);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Negative closes the dialog and leaves the blank page.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals("about:blank", loaded(website));
	}

	@Test
	public void downloadOpensInAViewerOrElseTheBrowser() {
		Website646716 website = open(null);
		String url = "https://example.com/guide.pdf";
		// Without checkActivities any intent starts, so the first try, a viewer for the PDF type,
		// succeeds.
		shadowOf(webView(website)).getDownloadListener().onDownloadStart(url, "agent", "attachment", "application/pdf", 100);
		Intent viewer = started(website);
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.example.browser";
		browser.activityInfo.name = "Browser";
		// With activity checks on, only the browser matches, so the typed viewer fails and the
		// download falls back to a browsable view of the URL.
		shadowOf(website.getPackageManager()).addResolveInfoForIntent(browse, browser);
		shadowOf(webView(website)).getDownloadListener().onDownloadStart(url, "agent", "attachment", "application/pdf", 100);
		Intent browsing = started(website);
		assertTrue(browsing.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals(url, browsing.getDataString());
	}

	@Test
	public void backGoesBackInThePageHistory() {
		Website646716 website = open(null);
		// Once the WebView reports a back history, back goes to the previous page instead of
		// leaving the screen.
		shadowOf(webView(website)).setCanGoBack(true);
		assertTrue(website.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(webView(website)).getGoBackInvocations());

		// Once the render process is gone the page is dropped, and back leaves the screen.
		WebView view = webView(website);
		// True from onRenderProcessGone tells WebView the app handled the loss, so the app is not
		// killed with it.
		assertTrue(shadowOf(view).getWebViewClient().onRenderProcessGone(view, null));
		// Both key down and key up are sent, so the screen sees a full back press.
		website.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		website.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(website.isFinishing());
	}

	@Test
	public void locationIsRefusedWhileGeolocationIsOff() {
		Website646716 website = open(null);
		Answer answer = new Answer();
		// With geolocation off the prompt is refused at once, and no permission request is made.
		shadowOf(webView(website)).getWebChromeClient().onGeolocationPermissionsShowPrompt("file://", answer);
		assertFalse(answer.allowed);
		assertNull(shadowOf(website).getLastRequestedPermission());
	}

	/** A screen with geolocation on, asked for the location by its page. */
	private static Website646716 askForLocation(Answer answer) throws Exception {
		Website646716 website = open(null);
		// The flag is private, so reflection turns geolocation on before the page asks.
		Field geolocation = Website646716.class.getDeclaredField("geolocationEnabled");
		geolocation.setAccessible(true);
		geolocation.set(website, true);
		shadowOf(webView(website)).getWebChromeClient().onGeolocationPermissionsShowPrompt("file://", answer);
		return website;
	}

	@Test
	public void locationFollowsThePermissionFlowWhenGeolocationIsOn() throws Exception {
		int granted = PackageManager.PERMISSION_GRANTED;
		int denied = PackageManager.PERMISSION_DENIED;
		int[][] results = {{granted, denied}, {}, {granted, granted}};
		for (int[] result : results) {
			Answer answer = new Answer();
			Website646716 website = askForLocation(answer);
			// Request code 1 marks the location request.
			assertEquals(1, shadowOf(website).getLastRequestedPermission().requestCode);
			website.onRequestPermissionsResult(1, LOCATION, result);
			// Only the second result, coarse location, decides: {granted, denied} refuses, an
			// empty result refuses, and {granted, granted} allows.
			assertEquals(result.length == 2 && result[1] == granted, answer.allowed);
		}

		// When a rationale should be shown, the screen shows a dialog instead of requesting, and
		// cancelling that dialog refuses.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
		Answer answer = new Answer();
		Website646716 website = askForLocation(answer);
		assertNull(shadowOf(website).getLastRequestedPermission());
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(answer.allowed);

		// With both permissions already granted, the page is allowed at once.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
		answer = new Answer();
		askForLocation(answer);
		assertTrue(answer.allowed);
	}
}
