/*
 * Shows a gallery's photos full size in a swipeable pager and lets the user set the current photo
 * as wallpaper or share it. File names, titles and captions come from three parallel string arrays
 * indexed by page position, and each asset path is the gallery folder plus a file name. A single
 * captionsVisible flag, kept across saved state, is pushed to live page fragments through
 * updateFragmentCaptions when the page moves or the menu toggles it. Wallpaper requests pass the
 * storage permission check first, then either export the photo and offer a chooser or stream the
 * asset to WallpaperManager; sharing copies the asset into private files behind a provider URI.
 */
package com.mivorio.dev518376.app501045;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Allows a user to page through the photos of a gallery at a larger scale.
 */
public class Gallery67321_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    // Decides whether the parent activity can be reached
    private static MivorioActivity.ParentReachability parentReachability = new MivorioActivity.ParentReachability();

    int selectedIndex = -1;

    // Flag to indicate if we should apply the index specified in an intent
    private boolean applyIntentIndex = true;

    // Flag to indicate if the user can set the photo as the wallpaper
    private boolean wallpaperEnabled = !StoreLauncher.isWallpaperRestricted();
    /// Flag to indicate if the person can share a photo via social
    private boolean shareEnabled = true;
    // Flag to indicate if the captions should be visible by default
    private boolean captionsByDefault = false;

    /// Request code used when asking for the storage permission
    private int permissionRequestCode;

    // Receives broadcasts when the wallpaper has changed
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    // Indicates if we are waiting for the wallpaper to load (ie. the user just clicked set)
    private boolean wallpaperPending = false;

    /// Flag to indicate if we have captions visible
    private boolean captionsVisible = captionsByDefault;

    /// The cache manager for displaying photos
    private PhotoCacheManager photoCacheManager = null;

    /// The page viewer to display the photos
    PhotoViewPager viewPager;

    /// The adapter to use with the pager
    PhotoPagerAdapter adapter;

    /**
     * An adapter to support the paged photo view.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps page position to a weak reference to that page's fragment, so the options menu can
         * reach live fragments without keeping destroyed ones in memory. Entries are cleared but
         * never removed, so a lookup can return a reference whose get() is null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds a fresh fragment from the same index in the file, title and caption arrays,
         * passing the current caption flag so a newly created page starts in the right state;
         * position 2 uses filenames[2], titles[2] and captions[2]. Returns null if the resources
         * or any array are unavailable.
         */
        @Override
        public final Fragment getItem(int position) {
            Resources res = getResources();
            if (res != null) {
                String[] filenames = res.getStringArray(R.array.Gallery67321_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery67321_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery67321_photo_captions);
                if (filenames != null && titles != null && captions != null) {
                    // getCount only measures the file array, so the title and caption arrays must
                    // be at least as long for every position to resolve.
                    String uriStr = "Gallery67321/gallery_0/" + filenames[position];
                    return PhotoViewerFragment.newInstance(uriStr, titles[position], captions[position], captionsVisible, photoCacheManager);
                }
            }
            return null;
        }

        /**
         * The page count is the length of the file array alone.
         */
        @Override
        public final int getCount() {
            return getResources().getStringArray(R.array.Gallery67321_photo_files).length;
        }

        /**
         * Lets the base adapter remove the fragment, then clears the stored weak reference so
         * later lookups for this position see null instead of a stale fragment.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Clear the reference kept for the destroyed fragment
            final WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        /**
         * Returns the fragment the base adapter already holds, or creates, for position, and
         * records a weak reference to it. updateFragmentCaptions also calls this to fetch a page's
         * fragment, so each call replaces the stored reference. The cast relies on getItem only
         * ever creating PhotoViewerFragment instances.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) result;
                // Clear any older reference kept for this position
                final WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                // Save a new reference for this fragment
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return result;
        }
    }

    /**
     * Called when the activity is first created.
     *
     * @param savedInstanceState Saved state information
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery67321_activity_title);

        // Restore state data if available
        captionsVisible = (savedInstanceState == null) ? captionsByDefault : savedInstanceState.getBoolean("CaptionState", true);

        // Get an instance of the cache manager
        photoCacheManager = PhotoCacheManager.getInstance(this);

        // Register a broadcast receiver to listen for when the wallpaper has changed
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so both happen once per activity
        // instance; the receiver only reacts while wallpaperPending is true.
        registerReceiver(wallpaperChangedReceiver, wallpaperChangedFilter);

        // Get the pager and set it up
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        // The cast and the calls below require the layout set in setContentView to contain a
        // PhotoViewPager with this id.
        viewPager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current display, for example 32 px at a density of 2.0,
        // and passes it as the page margin.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        // If we are supposed to check to apply the intent, then apply it if it was provided
        if (this.applyIntentIndex) {
            // Get the intent that was used to launch this activity
            Intent intent = getIntent();
            // -1 means no index was supplied; extras without index_position also yield -1, and
            // then the pager is left on its starting page.
            int index = -1;
            // Try to extract the selected index from the intent
            Bundle extras = intent.getExtras();
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            // If the index is set, apply it to the list
            if (index != -1) {
                // The index from the intent is passed on without being checked against the page
                // count.
                viewPager.setCurrentItem(index, false);
            }
        }

        // This call is required and will handle displaying of the content ad
        AdManager.showAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdLocation.CONTENT);
    }

    /// Called after the AdManager has waited long enough to load the ad.
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Load the ad into the content ad layout
        AdManager.showAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.AdLocation.CONTENT);
    }

    /**
     * Pairs with the registration in onCreate; unregistering a receiver that is not registered
     * throws IllegalArgumentException, so the two calls must stay matched.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop listening for wallpaper changes
        unregisterReceiver(wallpaperChangedReceiver);
    }

    /**
     * Inflates the shared photo menu, removes items this configuration disables and adds a share
     * action. Because the captions item is removed whenever captionsByDefault is false, the
     * captions toggle in onOptionsItemSelected is only reachable when captions start visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Add the items from the resource to the menu
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        // Remove the options that are disabled
        if (menu != null) {
            // If showing captions is not by default, remove that option from the menu
            if (!captionsByDefault) {
                menu.removeItem(R.id.captions);
            }
            // If set as wallpaper is disabled, remove that option from the menu
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Add share button if enabled
        if (shareEnabled) {
            // The share item is added in code rather than from the menu resource, using R.id.share
            // so onOptionsItemSelected can match it.
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            // Set as always to show if we added it
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

     @Override
     public boolean onOptionsItemSelected(MenuItem item) {

         // Get the ID of the menu item that was selected
         int id = item.getItemId();

         // Handle the menu item that was selected
         switch (id) {
             case R.id.set_as_wallpaper:
                 requestWallpaperPermissionAndSet();
                 return true;
             // Shares the page currently shown in the pager.
             case R.id.share:
                 // Try to create a chooser intent and if successful, start it as an activity
                 Intent shareChooserIntent = createShareChooser(viewPager.getCurrentItem());
                 if (shareChooserIntent != null) {
                     startActivity(shareChooserIntent);
                 }
                 return true;
             // Flips the shared flag, then animates the change on the visible page before applying
             // it to the others.
             case R.id.captions:
                 // Toggle captions visibility
                 captionsVisible = !captionsVisible;
                 // Get the index of the current fragment and set the caption mode
                 int currentIndex = viewPager.getCurrentItem();
                 updateFragmentCaptions(currentIndex, captionsVisible, true);
                 // Set the caption mode without animation for all other live fragments so they are ready if the user swipes
                 for (int i = 0; i < adapter.getCount(); i++) {
                     Fragment fragment = null;
                     // Positions never instantiated have no map entry, and destroyed ones hold a
                     // cleared reference; both leave fragment null and are skipped. Pages created
                     // later pick up the new flag through getItem.
                     WeakReference<Fragment> fragmentRef = adapter.fragmentRefs.get(i);
                     if (fragmentRef != null) {
                         fragment = fragmentRef.get();
                     }
                     PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                     if (i != currentIndex && frag != null) {
                         frag.setCaptionsVisible(captionsVisible, false);
                     }
                 }
                 return true;
         }
         return super.onOptionsItemSelected(item);
     }

    /**
     * Applies the current caption flag without animation to the page at position and to the next
     * one. updateFragmentCaptions ignores an index past the last page, so with 5 pages and
     * position 4 only page 4 is updated.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Turn captions on/off for this and the next fragment if available
        updateFragmentCaptions(position, captionsVisible, false);
        updateFragmentCaptions(position + 1, captionsVisible, false);
    }

    /**
     * Sets the pager's currentView to null, then reapplies the caption flag without animation to
     * the page at position.
     */
    @Override
    public final void onPageSelected(int position) {
        // Page changed, so we need to turn the captions on for this fragment if configured to do so
        viewPager.currentView = null;
        updateFragmentCaptions(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }


    @Override
    protected String getActivityTitleForAnalytics() {
        // Get the name of the activity from the string resources
        return getString(R.string.Gallery67321_activity_title);
    }

    /**
     * Same category string that AnalyticsTracker receives for wallpaper and set-as events in this
     * class.
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Swaps the two unpinned detail styles from the base class for their pinned counterparts and
     * returns any other style unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        // Use the pinned variant of the unpinned detail styles
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * The ParentReachability instance is static, so every instance of this activity uses the same
     * one, queried with the key material.
     */
    @Override
    protected boolean isParentReachable() {
        return parentReachability.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called when the activity restores its state.
     *
     * @param savedInstanceState The saved instance state
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Make sure saved state is not null
        if (savedInstanceState != null) {
            // Falls back to true when the key is absent, whereas onCreate with a null bundle falls
            // back to captionsByDefault; both read the CaptionState key written by
            // onSaveInstanceState.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);

    }

    /**
     * Records the current state of the activity.
     *
     * @param outState The bundle to write the state to
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Put the caption value in the bundle
        if (outState != null) {
            // The key must match the one read in onCreate and onRestoreInstanceState, or the
            // caption state is lost on rotation or recreation.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    /**
     * Called when the activity starts.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Called when the activity is being sent to the background.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called when the activity is brought back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called when the activity is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows or hides the caption of the fragment at the given page.
     *
     * @param itemIndex The index of the page
     * @param shouldEnableCaptions Whether the caption should be visible
     * @param animate Whether the change should be animated
     */
    private void updateFragmentCaptions(int itemIndex, boolean shouldEnableCaptions, boolean animate) {
        // Update the caption view state on the desired fragment in the pager
        if (itemIndex >= 0 && itemIndex < adapter.getCount()) {
            // Goes through instantiateItem rather than fragmentRefs so the adapter supplies, or
            // creates, the fragment for any in-range index; indexes such as -1 or the page count
            // are rejected by the check above.
            PhotoViewerFragment frag = (PhotoViewerFragment) adapter.instantiateItem(viewPager, itemIndex);
            if (frag != null) {
                frag.setCaptionsVisible(shouldEnableCaptions, animate);
            }
        }
    }

    /**
     * Handles a context menu item being selected by the user.
     * @param selectedItem The menu item selected
     * @return True on success, false otherwise
     */
    @Override
    public boolean onContextItemSelected(MenuItem selectedItem) {

        // Get the index for the photo that is selected
        int index = viewPager.getCurrentItem();
        // If index was not provided, just return
        if (index == -1) {
            return super.onContextItemSelected(selectedItem);
        }
        // Handle the menu item that was selected
        switch (selectedItem.getGroupId()) {
            // Items are told apart by group id; onCreateContextMenu itself adds only group 1 for
            // wallpaper and group 3 for share, both with item id 0.
            case 1: // This condition handles applying the photo as the wallpaper
                if (wallpaperEnabled) {
                    // The wallpaper branch goes through the permission check, which then uses the
                    // pager's current page rather than index.
                    requestWallpaperPermissionAndSet();
                }
                return true;

            case 2: // Photo info group; nothing to do
                return true;

            case 3: // This condition handles sharing a photo via social or email
                if (shareEnabled) {
                    // Try to create a chooser intent and if successful, start it as an activity
                    Intent shareChooserIntent = createShareChooser(index);
                    if (shareChooserIntent != null) {
                        startActivity(shareChooserIntent);
                    }
                }
                return true;

            default:
                break;
        }

        return super.onContextItemSelected(selectedItem);

    }

    /**
     * A broadcast receiver to receive a broadcast message when the wallpaper
     * has been successfully changed. It will show a notification to the user
     * via a toast after receiving the notification.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        /**
         * Shows the toast only for a change this activity started, then clears the flag so later
         * wallpaper changes from elsewhere stay silent. As an inner class it reads and writes the
         * activity's wallpaperPending field directly.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            // When the wallpaper has changed, show a toast to the user. This
            // indicates that the wallpaper has been successfully changed.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Creates the context menu for a photo.
     * @param menu The context menu being created
     * @param v The view the menu is for
     * @param menuInfo Some more information about the menu
    */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Let the super class create the context menu
        super.onCreateContextMenu(menu, v, menuInfo);

        // Set the header of the menu
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Add support for setting an image as wallpaper
        if (wallpaperEnabled) {
            // Group 1 with item id 0; onContextItemSelected dispatches on the group id, so both
            // items can share item id 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        // Add support for showing sharing options
        if (shareEnabled) {
            // Group 3 maps to the share branch in onContextItemSelected.
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Sets the view for this activity to the specified layout.
     */
    @Override
    protected void setContentView() {
        // This layout must supply the pager and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.photo_main);
    }

    /**
     * Copies an asset to a file at the specified location.
     * @param assetFile The input file (the asset)
     * @param outFile The output file to write to
     * @throws IOException If reading the asset or writing the file fails
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File outFile) throws IOException {
        // The input and output streams
        InputStream in = null;
        OutputStream out = null;

        // The number of bytes read or written on each iteration of the loop
        int bytesRead = -1;
        // The buffer for storing data
        byte[] buffer = new byte[8 * 1024];

        try {
            // Create streams
            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            // While not EOF, read from input and write to output
            while ((bytesRead = in.read(buffer)) != -1) {
                // Writes only the bytes actually read, since the last read usually fills the
                // buffer partly; a 20000-byte asset may arrive as 8192, 8192 and 3616 bytes.
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            // Logs and rethrows, so callers still see the failure.
            e.printStackTrace();
            throw e;
        } finally {
            // Close the streams
            try {
                // The streams are closed in the finally block whether the copy succeeded or not;
                // an IOException from close is rethrown and replaces any exception already being
                // thrown.
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Exports a photo at a given index in the photos array.
     * @param index The index of the photo
     * @return The Uri that represents the externalized photo
     */
    private Uri exportPhoto(int index, boolean isForWallpaper) {
        // Copies the asset at index into a uniquely named file in a subfolder of the public
        // Pictures directory, asks the media scanner to index it and returns its file URI, or null
        // when the index has no asset path.
        String assetPath = getPhotoAssetPath(index);

        // Check if the asset path is empty
        if (assetPath.isEmpty()) {
            // The asset path was empty
            return null;
        }
        // Parse the asset path and check if the URI is valid
        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null) {
            // The URI is not valid
            return null;
        }
        // Get the filename and extension from the URI
        String photoFileName = assetUri.getLastPathSegment();
        String extension = photoFileName.substring(photoFileName.lastIndexOf("."));
        // For wallpaper the base name becomes wallpaper while the original extension is kept, so
        // sunset.png exports as wallpaper.png, or wallpaper1.png if that file exists.
        if (isForWallpaper) {
            if (photoFileName != null && !"".equals(photoFileName)) {
                extension = photoFileName.substring(photoFileName.lastIndexOf("."));
                photoFileName = "wallpaper";
            }
            else {
                photoFileName = "wallpaper";
                extension = ".jpg";
            }
        }
        else {
            if (photoFileName == null || "".equals(photoFileName)) {
                photoFileName = "image";
                extension = ".jpg";
            }
        }

        // Create the folder to which we can write
        File outDir;
        // API level 8 is the first to offer getExternalStoragePublicDirectory; older versions
        // build the same Pictures path by hand from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            outDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Fantasy Wallpapers");
        }
        else {
            outDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Fantasy Wallpapers");
        }
        if (!outDir.exists()) {
            // Creates the folder and any missing parents on the first export.
            outDir.mkdirs();
        }
        String uriString = outDir.getAbsolutePath();
        if (uriString != null) {
            uriString = uniqueFileName(uriString, photoFileName, extension);
        }
        // Create a URI to the exported photo file and get the IO file for it
        Uri outUri = null;
        File outFile = null;
        if (uriString != null) {
            outUri = Uri.parse(uriString);
            if (outUri != null) {
                outFile = new File(outUri.getPath());
            }
        }
        // If the file was created, then copy the asset into it
        if (outFile != null) {
            // Open the asset for reading and the file for writing and copy one to the other
            try {
                // openFd needs the asset to be stored uncompressed in the package and throws
                // otherwise.
                AssetFileDescriptor resource = getResources().getAssets().openFd(assetPath);
                copyAssetToFile(resource, outFile);

                // Let media scanner know about it
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri);
                // The scan broadcast lets other apps see the new file; insertIntoMediaStore looks
                // up or adds its media store row separately.
                sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                outFile.delete();
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }

        // Return a Uri that represents the photo
        return outUri;
    }

    /**
     * Returns the media store content URI for file. An existing row whose DATA column equals the
     * absolute path is reused, so id 57 gives the images media URI with /57 appended; otherwise a
     * row holding just the path is inserted if the file exists, and null is returned if it does
     * not. Reusing a found row keeps a file the scanner already indexed from getting a second
     * entry.
     */
    private static Uri insertIntoMediaStore(Context context, File file) {
        String path = file.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.ImageColumns._ID },
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[] { path }, null);


        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            cursor.close();
            return uri;
        }
        else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                // Add an entry
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        return null;
    }

    private static String uniqueFileName(String parentDir, String nameWithoutExtension, String extension) {
        int fileNumber = 0;
        String filename = nameWithoutExtension + extension;
        File file = new File(parentDir, filename);
        while (file.exists()) {
            fileNumber++;
            filename = nameWithoutExtension + fileNumber + extension;
            file =  new File(parentDir, filename);
        }

        return "file://" + parentDir + File.separator + filename;
    }

    /**
     * Set the photo at a given index in the photos array as the wallpaper.
     * @param index The index of the photo
     */
    private void setAsWallpaper(int index) {
        // If the user cannot set as wallpaper, then just return
        if (!wallpaperEnabled) {
            return;
        }
        // From API level 9 on, or when PromptHelper.isPromptSuppressed() is true, the photo goes
        // through setPictureAs; otherwise the asset stream is passed straight to WallpaperManager.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || PromptHelper.isPromptSuppressed()) {
            setPictureAs(index);
        }
        else {
            String uriString = getPhotoAssetPath(index);
            if (uriString.isEmpty()) {
                // Path is empty, then return
                return;
            }
            try {
                // Set before setStream so the receiver registered in onCreate shows the success
                // toast when the change is broadcast; reset on failure so a later unrelated change
                // shows nothing.
                wallpaperPending = true;
                try (InputStream assetInputStream = getResources().getAssets().open(uriString)) {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(assetInputStream);
                }
                AnalyticsTracker.trackLabeledEvent("Photo", "Set as wallpaper", uriString);
                AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Exports the photo, gets a media store URI for it and offers it through an attach-data
     * chooser with read and write grants. Only when no activity can take the chooser does it
     * either show PromptHelper's prompt or set the wallpaper from the asset directly.
     */
    private void setPictureAs(int index) {
        if (!wallpaperEnabled) {
            return;
        }
        String uriString = getPhotoAssetPath(index);
        if (uriString.isEmpty()) {
            // Path is empty, then return
            return;
        }

        // wallpaperEnabled is known to be true at this point, so the export always uses the
        // wallpaper file name.
        Uri photoUri = exportPhoto(index, wallpaperEnabled);
        File photo = new File(photoUri.getPath());
        Uri uri = insertIntoMediaStore(this, photo);
        if (uri != null) {
            // ACTION_ATTACH_DATA is the platform action for attaching data such as an image
            // somewhere else, which is how a set-as choice is offered.
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            String setAs = getString(R.string.set_as_chooser_title);
            Intent chooser = Intent.createChooser(intent, setAs);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AnalyticsTracker.trackLabeledEvent("Photo", "Set picture as", uriString);
            AnalyticsTracker.trackEvent("Photo", "Set picture as");

            try {
                startActivity(chooser);
            }
            catch (ActivityNotFoundException e) {
                if (PromptHelper.canPrompt()) {
                    PromptHelper.prompt(this);
                }
                else {
                    // No app can handle the chooser, so set the wallpaper directly
                    try {
                        if (!uriString.isEmpty()) {
                            try {
                                // Same direct path as the fallback branch of setAsWallpaper,
                                // including setting the pending flag before setStream and
                                // resetting it on failure.
                                wallpaperPending = true;
                                try (InputStream assetInputStream = getResources().getAssets().open(uriString)) {
                                    WallpaperManager.getInstance(this).setStream(assetInputStream);
                                }
                                AnalyticsTracker.trackLabeledEvent("Photo", "Set as wallpaper", uriString);
                                AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                            } catch (IOException ioe) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch (NullPointerException ex) {
                    }
                }
            }
        }
    }

    /**
     * Gets the path to the asset for a given photo index.
     * @param index The index of the photo
     * @return The path to the photo asset
     */
    private String getPhotoAssetPath(int index) {
        // Get the file name from the photos array
        Resources resources = getResources();
        String[] photoAssets = resources.getStringArray(R.array.Gallery67321_photo_files);
        // An index outside the array yields an empty string instead of an exception; index -1 and
        // index photoAssets.length both take this branch.
        if (index < 0 || index >= photoAssets.length || "".equals(photoAssets[index])) {
            return "";
        }
        // Same folder prefix as the adapter's getItem, so both refer to the same asset.
        return "Gallery67321/gallery_0/" + photoAssets[index];
    }

    /**
     * Creates an intent for sharing a photo at a specified index
     * @param index The index of the photo
     */
    private Intent buildShareIntent(int index)
    {
        // If sharing is not enabled, then just return null
        if (!shareEnabled) {
            return null;
        }

        // Create the intent to share
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");

        // Try to get the path for the photo
        String imageStoragePath = getPhotoAssetPath(index);
        if (imageStoragePath.isEmpty()) {
            return null;
        }

        // Get the extension and create a new file
        String extension = imageStoragePath.substring(imageStoragePath.lastIndexOf("."));
        // The private copy is named from the current time in milliseconds plus the asset's
        // extension, so a time of 1234567 ms and a .jpg asset give 1234567.jpg.
        String path = System.currentTimeMillis() + extension;
        File privateImageFile = new File(getFilesDir(), path);

        // Open a stream to the asset and read from it, then write to the out file; both streams
        // are closed however the copy ends
        try (InputStream localImageFileInputStream = getAssets().open(imageStoragePath);
             FileOutputStream localImageFileOutputStream = new FileOutputStream(privateImageFile)) {
            int read = -1;
            byte[] buffer = new byte[1024];
            // Reads in 1 KB chunks and writes only the bytes each read returned, stopping when
            // read reports end of stream.
            while ((read = localImageFileInputStream.read(buffer, 0, 1024)) > 0) {
                localImageFileOutputStream.write(buffer, 0, read);
            }
            localImageFileOutputStream.close();
            localImageFileInputStream.close();

            // Get a URI to the stream that can be used to share the photo asset
            Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", privateImageFile);
            // Add the temporary URI to the intent
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The copy sits in the app's private files, so other apps reach it only through the
            // content URI from FileProviderWrapper, with the authority package name plus
            // .provider, together with the read grant flag.
            share.putExtra(Intent.EXTRA_STREAM, uri);
        } catch (Exception e) {
            // Any failure, from a missing asset to the provider call, yields null rather than a
            // partly built intent.
            return null;
        }

        // Return the share intent
        return share;
    }

    /**
     * Creates a chooser for sharing an photo
     * @param index The index of the photo
     */
    private Intent createShareChooser(int index)
    {
        // If sharing is not enabled, then just return null
        if (!shareEnabled) {
            return null;
        }

        // Check to make sure the share intent was created
        Intent shareIntent = buildShareIntent(index);
        // Null here means sharing is off or the copy failed; both menus check for it before
        // starting the chooser.
        if (shareIntent == null) {
            return null;
        }

        return Intent.createChooser(shareIntent, getString(R.string.share_using));
    }

    private void requestWallpaperPermissionAndSet() {
        // onRequestPermissionsResult matches code 2 to resume setting the wallpaper; the rationale
        // branch passes this field and the direct branch passes the same value as a literal.
        permissionRequestCode = 2;

        // Check if the file save permission is granted
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Since it's not granted, request it
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user and request the permission
                // once the user accepts it.
                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            // Shown when the platform says a rationale is due, typically after an
                            // earlier denial; only the positive button leads to the permission
                            // request, so any other button leaves the wallpaper unset.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery67321_Content.this,
                                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        });
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            // Permission has already been granted
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener clicker) {
        // The dialog is built and shown at once; the permission request itself is only made from
        // clicker.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(message).setPositiveButton(android.R.string.ok, clicker)
                .setNegativeButton(android.R.string.cancel, clicker)
                .create();
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only the first result is checked because a single permission was requested; an empty
            // array counts as not granted.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted!
                    setAsWallpaper(viewPager.getCurrentItem());
                }
                // If the permission was denied, then we can't continue with this operation.
                // The user will have to try again if they want to do the set as wallpaper thing.
                break;
            }
            // Request codes other than 2 go to the base class.
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
