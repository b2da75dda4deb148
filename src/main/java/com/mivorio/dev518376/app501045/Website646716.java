/*
 * Activity that shows web content in a WebView. onCreate configures the settings and picks the
 * first page: an asset page named in the intent, then saved state, then a string resource.
 * PageWebViewClient decides per link whether the WebView loads it or an external app or browser
 * opens it, and replays lastUrl when about:blank is requested. A failed main-page load blanks the
 * view and offers a retry dialog. PermissionChromeClient answers geolocation prompts; when runtime
 * permission is missing, it parks the callback in fields that onRequestPermissionsResult later
 * completes. Pause and resume are forwarded to the WebView by reflection and to cookie syncing.
 */
package com.mivorio.dev518376.app501045;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website646716 extends MivorioActivity
{
	/**
	 * -1 means not yet resolved; onCreate fills it once from AppIndexHelper.
	 */
	int appIndex = -1;

	private int tabIndex = -1;
	/**
	 * Static, so one instance is shared by every instance of this activity.
	 */
	private static MivorioActivity.ParentReachability parentReachability = new MivorioActivity.ParentReachability();

	/**
	 * When false, sms and smsto links go to an intent and ordinary links load in the WebView. When
	 * true, ordinary links go to an external browser unless LinkUtils.shouldLoadInWebView accepts
	 * them.
	 */
	private boolean openExternally = false;
	/**
	 * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it so a menu
	 * built mid-load already shows progress.
	 */
	private boolean loading = false;

	/**
	 * Last started URL other than about:blank; refresh and the retry dialog load it.
	 */
	private String currentUrl;

	WebView webView;
	MenuItem refreshItem;

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}

	/**
	* Uses the WebView layout as content view.
	*/
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.webview_main);
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable()
	{
		return parentReachability.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() 
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	public void onDelayedAdLoad() 
	{
		super.onDelayedAdLoad();
	}

	/**
	 * Looks up a no-argument WebView method by name and calls it. A missing method or a failed
	 * call is ignored, and nothing happens once webView was nulled after a render process loss.
	 */
	private void invokeWebViewMethod(String methodName)
	{
		if (webView == null) 
		{
			return;
		}

		try
		{
			Method method = WebView.class.getMethod(methodName);
			method.invoke(webView);
		}
		catch (NoSuchMethodException ignore) {}
		catch (IllegalAccessException ignore) {}
		catch (InvocationTargetException ignore) {}
	}

	/**
	 * zoomEnabled drives five zoom settings in onCreate. With geolocationEnabled false,
	 * geolocation is not enabled in settings and every prompt is denied.
	 */
	private boolean zoomEnabled = true;
	private boolean geolocationEnabled = false;

	/**
	 * Creates the WebView and loads the requested page.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
 		super.onCreate(savedInstanceState);
		if (appIndex == -1)
		{
			appIndex = AppIndexHelper.getAppIndex(this);
		}
		setToolbarTitle(R.string.Website646716_activity_title);

		// The manager instance must exist before getInstance() is used in onResume, onPause and
		// onPageFinished.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new PermissionChromeClient());
		if (geolocationEnabled) 
		{
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new PageWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.setAcceptFileSchemeCookies(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// Pinch zoom stays on while setDisplayZoomControls(false) hides the on-screen zoom
		// buttons.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// A download is handed to any app that views the URL with its mime type; if none exists,
		// the URL goes to a browser.
		webView.setDownloadListener(new DownloadListener() 
		{
			@Override
			public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype,
				long contentLength) 
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try
				{
					startActivity(intent);
				} 
				catch (ActivityNotFoundException e) 
				{
					StoreLauncher.openInBrowser(webView.getContext(), url);
				}
			}
		});
	
		// getStringExtra may return null, so the check below tests both null and empty.
		String navigationPage = "";
		Intent intent = getIntent();
		if (intent != null)
		{
			navigationPage = intent.getStringExtra("com.mivorio.dev518376.app501045.NAVIGATION_PAGE");
		}

		if (navigationPage != null && !navigationPage.equals("") && isWithinAssetFolder("file:///android_asset/Website646716" + navigationPage))
		{
			String targetUrl = "file:///android_asset/Website646716" + navigationPage;
			webView.loadUrl(targetUrl);
		}
		else if (savedInstanceState != null)
		{
			webView.restoreState(savedInstanceState);
		}
		else
		{
			String startPage = getString(R.string.Website646716_webview_content);
			webView.loadUrl(startPage);
		}
	}

	/**
	 * Strips tabs and line breaks and turns backslashes into slashes before splitting, so
	 * "/a\..\b" becomes "/a/../b" and is rejected for its ".." segment. A URI with no path is also
	 * rejected.
	 */
	private static boolean isWithinAssetFolder(String url)
	{
		String path = Uri.parse(url).getPath();
		if (path == null)
		{
			return false;
		}
		for (String segment : path.replaceAll("[\\t\\n\\r]", "").replace('\\', '/').split("/"))
		{
			if (segment.equals(".."))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Fine and coarse location are always requested together under request code 1.
	 */
	private static String[] locationPermissions = { android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION };
	/**
	 * Hold a geolocation prompt while the permission request is pending;
	 * onRequestPermissionsResult answers it and clears both.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) 
	{
		// Code 1 matches the requests made in PermissionChromeClient. Access is allowed only when
		// the results are non-empty and every entry is granted, so an empty result, as from a
		// cancelled request, denies.
		if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) 
		{
			boolean allowed = false;
			if (grantResults.length > 0) 
			{
				allowed = true;
				for (int grantResult : grantResults) 
				{
					if (grantResult != PackageManager.PERMISSION_GRANTED) 
					{
						allowed = false;
						break;
					}
				}
			}

			// The last argument, retain, is false, so the WebView does not remember the answer for
			// this origin.
			pendingGeoCallback.invoke(pendingGeoOrigin, allowed, false);

			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		}
		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// Kept so page start and finish can swap the refresh icon for a progress view and back.
		refreshItem = menu.findItem(R.id.refresh);
		if (loading)
		{
			setRefreshAnimating();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		// Loads currentUrl when known, otherwise reloads. The item counts as handled even when
		// webView is null.
		case R.id.refresh:
			if (webView != null)
			{
				if (currentUrl != null)
				{
					webView.loadUrl(currentUrl);
				}
				else
				{
					webView.reload();
				}
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected final void setRefreshAnimating()
	{
		if (refreshItem != null)
		{
			MenuItemCompat.setActionView(refreshItem, R.layout.refresh_progress);
		}
	}

	final class PermissionChromeClient extends WebChromeClient
	{
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
		{
			if (geolocationEnabled)
			{
				boolean hasFineLocationPermission = (ContextCompat.checkSelfPermission(Website646716.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
				boolean hasCoarseLocationPermission = (ContextCompat.checkSelfPermission(Website646716.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
				// Both permissions must already be granted to allow at once; otherwise the request
				// path below runs.
				if (hasFineLocationPermission && hasCoarseLocationPermission)
				{
					callback.invoke(origin, true, false);
				}
				else
				{
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;

					// A rationale dialog appears if either permission asks for one. OK requests
					// the permissions, while Cancel or dismissing the dialog denies the parked
					// prompt.
					boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(Website646716.this, android.Manifest.permission.ACCESS_FINE_LOCATION);
					if (!showRequestPermission)
					{
						showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(Website646716.this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
					}

					if (showRequestPermission)
					{
						String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								switch (which)
								{
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Website646716.this, locationPermissions, 1);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
									break;
								}
							}
						};
						DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener()
						{
							@Override
							public void onCancel(DialogInterface dialogInterface)
							{
								pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							}
						};
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Website646716.this)
							.setMessage(message)
							.setPositiveButton(android.R.string.ok, onClickListener)
							.setNegativeButton(android.R.string.cancel, onClickListener);
						alertDialogBuilder.setOnCancelListener(onCancelListener);
						AlertDialog alertDialog = alertDialogBuilder.create();
						alertDialog.show();
					}
					else
					{
						ActivityCompat.requestPermissions(Website646716.this, locationPermissions, 1);
					}
				}
			}
			else
			{
				callback.invoke(origin, false, false);
			}
		}

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) 
		{
			// Raises the quota to twice the estimate; for example, an estimated 5 MB becomes 10
			// MB.
			quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
		}
	}

	final class PageWebViewClient extends WebViewClient
	{
		/**
		 * URL of the last handled navigation; an about:blank navigation replays it.
		 */
		String lastUrl = "";

		/**
		 * Returns false and shows a toast if creating or starting the intent throws; handleUrl
		 * ignores the return value.
		 */
		private boolean startExternalIntent(Uri uri, String scheme)
		{
			lastUrl = uri.toString();
			try 
			{
				Intent i = StoreLauncher.createIntent(uri, scheme);
				startActivity(i);
			} 
			catch (Exception e) 
			{
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}

			return true;
		}

		/**
		 * A failureMessage of 0 suppresses the toast on failure.
		 */
		private boolean startIntentWithFallback(String action, Uri uri, int failureMessage)
		{
			lastUrl = uri.toString();
			try 
			{
				Intent i = new Intent(action, uri);
				startActivity(i);
			} 
			catch (Exception e) 
			{
				if (failureMessage != 0) 
				{
					Toast.makeText(getApplicationContext(), failureMessage, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
			return true;
		}

		/**
		 * Returns true when the WebView must not load the URI because it was handled here, and
		 * false to let the WebView load it. App links are checked first, then special schemes,
		 * then the openExternally rule, then about:blank.
		 */
		private boolean handleUrl(final WebView view, final Uri uri)
		{
			String scheme = uri.getScheme();
			String url = uri.toString();
			if (LinkUtils.isAppLink(uri))
			{
				if (!StoreLauncher.launch(Website646716.this, uri))
				{
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, LinkUtils.displayText(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}
			if ("tel".equals(scheme))
			{
				Uri telUri = UriTransformer.transform(LinkUtils.toTelUri(uri), 5432);
				startIntentWithFallback(Intent.ACTION_DIAL, telUri, R.string.dialer_not_available);
				return true;
			}
			// With openExternally true, sms links skip this branch and reach the external-browser
			// branch below.
			if (!openExternally && ("sms".equals(scheme) || "smsto".equals(scheme)))
			{
				Uri smsUri = UriTransformer.transform(uri, 5432);
				startExternalIntent(smsUri, scheme);
				return true;
			}
			if ("mailto".equals(scheme))
			{
				Uri mailtoUri = UriTransformer.transform(uri, 5418);
				startIntentWithFallback(Intent.ACTION_VIEW, mailtoUri, R.string.no_email_clients_configured);
				return true;
			}
			if ("geo".equals(scheme))
			{
				Uri geoUri = UriTransformer.transform(uri, 5418);
				startIntentWithFallback(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);
				return true;
			}
			if ("market".equals(scheme))
			{
				Uri marketUri = UriTransformer.transform(uri, 5432);
				startIntentWithFallback(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
				return true;
			}
			if ("vnd.youtube".equals(scheme))
			{
				Uri youtubeUri = UriTransformer.transform(uri, 5383);
				startIntentWithFallback(Intent.ACTION_VIEW, youtubeUri, R.string.no_app_found_to_open_url);
				return true;
			}
			// Apart from LinkUtils.shouldLoadInWebView links, every URI that reaches this branch
			// returns true, so the WebView never loads it.
			if (openExternally)
			{
				Uri browserUri = null;
				boolean shouldRetry = false;
				try
				{
					// These links stay in the WebView.
					if (LinkUtils.shouldLoadInWebView(uri))
					{
						lastUrl = url;
						return false;
					}

					// Open the URL in an external browser.
					browserUri = UriTransformer.toBrowserUri(uri);
					String browserUrl = browserUri.toString();

					try
					{
						StoreLauncher.openInBrowser(view.getContext(), browserUrl);
					}
					catch (ActivityNotFoundException e)
					{
						// No app is installed that can open the URL.
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}

					lastUrl = browserUrl;
					return true;
				}
				catch (Exception e)
				{
					// Any exception other than ActivityNotFoundException ends here. A non-null
					// browserUri shows the conversion succeeded, which picks the toast text below.
					shouldRetry = true;
				}
					
				// Opening the URL failed - show a toast.
				if (shouldRetry)
				{
					if (LinkUtils.shouldLoadInWebView(uri))
					{
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, LinkUtils.formatDisplayText(LinkUtils.displayText(uri))), Toast.LENGTH_SHORT).show();
					}
					else if (browserUri != null)
					{
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, LinkUtils.displayText(browserUri)), Toast.LENGTH_SHORT).show();
						lastUrl = browserUri.toString();
						return true;
					}
					else
					{
						Toast.makeText(getApplicationContext(),  getString(R.string.failed_to_open_url, LinkUtils.displayText(uri)), Toast.LENGTH_SHORT).show();
					}
				}
				lastUrl = url;
				return true;
			}

			// This exact asset URL always loads in the WebView.
			if ("file:///android_asset/webkit/".equals(url))
			{
				return false;
			}

			// A request for about:blank replays lastUrl. If it used a scheme handled above,
			// handleUrl runs on it again; otherwise the WebView loads it. For example, lastUrl
			// "tel:123" opens the dialer again.
			if ("about:blank".equalsIgnoreCase(url))
			{
				Uri parsedUri = Uri.parse(lastUrl);
				boolean shouldRetry = false;
				if (parsedUri != null)
				{
					String parsedScheme = parsedUri.getScheme();
					if ("mivorio".equals(parsedScheme) || "tel".equals(parsedScheme) || "mailto".equals(parsedScheme) || "geo".equals(parsedScheme) || "market".equals(parsedScheme) || "vnd.youtube".equals(parsedScheme) || "sms".equals(parsedScheme) || "smsto".equals(parsedScheme))
					{
						shouldRetry = true;
					}
				}
				if (shouldRetry)
				{
					handleUrl(view, parsedUri);
				}
				else
				{
					view.loadUrl(lastUrl);
				}
				return true;
			}
			// Any other URL loads in the WebView and becomes lastUrl.
			lastUrl = url;
			return false;
		}

		/**
		 * Devices from API 24 pass a request object; older ones use the String overload below, and
		 * both end in handleUrl.
		 */
		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) 
		{
			return handleUrl(view, request.getUrl());
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView webview, String url)
		{
			return super.shouldInterceptRequest(webview, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) 
		{
			// A null or empty URL is blocked, and lastUrl takes that value.
			if (url == null || url.equals(""))
			{
				lastUrl = url;
				return true;
			}
			Uri uri = Uri.parse(url);
			return handleUrl(view, uri);
		}

		@Override 
		public void onLoadResource (WebView view, String url)
		{

		}

		/**
		 * Only a failure of the page in currentUrl blanks the view; failures of other resources
		 * are ignored. The dialog is shown only while the activity is resumed and not finishing.
		 */
		private void retryFailedUrl(final WebView view, final String failingUrl)
		{
			if (currentUrl != null && currentUrl.equals(failingUrl))
			{
				// onPageStarted skips about:blank, so currentUrl still holds the failed page for
				// Retry.
				view.loadUrl("about:blank");

				if (resumed && !isFinishing())
				{
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(Website646716.this);
					alertBuilder.setTitle("No Internet connection");
					alertBuilder.setMessage("Please check your connection and try again.");
					alertBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog,int which) 
						{
							if (currentUrl != null) 
							{
								view.loadUrl(currentUrl);
							}
						}
					});
					alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog,int which) 
						{
							dialog.dismiss();
						}
					});
					alertBuilder.create().show();
				}
			}
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) 
		{
			String failingUrl = request.getUrl().toString();
			retryFailedUrl(view, failingUrl);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
		{
			retryFailedUrl(view, failingUrl);
		}

		/**
		 * Destroys and nulls webView. Returning true reports the loss as handled, so the app
		 * process is not killed. Later uses check webView for null.
		 */
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
		{
			if (webView != null)
			{
				webView.destroy();
				webView = null;
			}

			return true;
		}

		@Override
		public void onPageStarted(WebView  view, String url, Bitmap favicon)
		{
			if (!url.equals("about:blank"))
			{
				currentUrl = url;
			}
			loading = true;
			setRefreshAnimating();
		}
		
		@Override
		public void onPageFinished (WebView  view, String url)
		{
			loading = false;
			if (refreshItem != null)
			{
				MenuItemCompat.setActionView(refreshItem, null);
			}

			// Cookies are synced after every finished page.
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank"))
			{
				// Clearing history on the blank page means back does not return to it.
				view.clearHistory();
			}
		}
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Website";
	}

	@Override
	protected String getActivityTitleForAnalytics() 
	{
		return getString(R.string.Website646716_activity_title);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// This state is restored in onCreate only when the intent names no asset page.
		if (webView != null)
		{
			webView.saveState(outState);
		}
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	public void onStart() 
	{
		super.onStart();
	}

	@Override
	public void onStop() 
	{
		super.onStop();
	}

	/**
	 * Set in onResume and cleared in onPause; gates the no-connection dialog.
	 */
	private boolean resumed;

	@Override
	public void onResume() 
	{
		super.onResume();

		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();

		resumed = true;
	}

	@Override
	public void onPause() 
	{
		super.onPause();

		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();

		resumed = false;
	}

	/**
	 * Back goes back in the page history; once the render process died and webView was set to
	 * null, it leaves the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) 
		{
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
