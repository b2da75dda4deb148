/*
 * Shows a grid of photo thumbnails taken from app assets, opens a detail screen on tap, and offers
 * long-press actions to set a photo as wallpaper or share it. Thumbnail names come from one string
 * array and full-size names from another, both read by the same position. The wallpaper path
 * depends on the platform level. Below 2.3 the asset is streamed straight to WallpaperManager.
 * Otherwise it is copied to the public Pictures folder, registered in MediaStore and handed to an
 * attach-data chooser. The wallpaperPending flag is set before each wallpaper attempt and cleared
 * by the receiver registered in onCreate, which shows the success toast.
 */
package com.mivorio.dev518376.app501045;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery67321 extends MivorioActivity implements IndexListener {
    /**
     * Read once when the class loads and shared with the static holder class; it gates the context
     * menu entry, the menu action and both wallpaper methods.
     */
    private static boolean wallpaperEnabled = !StoreLauncher.isWallpaperRestricted();
    /**
     * Never changed here, so the share entry and share action are always on.
     */
    private static boolean shareEnabled = true;

    /**
     * Static, so every instance of this activity asks the same object whether the parent screen
     * can be reached.
     */
    private static ParentReachability parentReachability = new ParentReachability();

    /**
     * Holds the code for the pending storage permission request; the rationale dialog's listener
     * reads it later, after this method has returned.
     */
    int permissionRequestCode;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    /**
     * -1 means not yet resolved; onCreate fills it from CategoryResolver only in that case.
     */
    int categoryId = -1;
    private int spareIndex = -1;
    /**
     * Keeps the long-pressed position across the asynchronous permission request, so
     * onRequestPermissionsResult knows which photo to use.
     */
    private int pendingPosition;
    /**
     * Set just before a wallpaper is applied so the WALLPAPER_CHANGED broadcast can tell the user
     * it worked; cleared on failure or once the toast is shown.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both are computed from the display size in onCreate; cellSize becomes the square thumbnail
     * edge.
     */
    private int cellSize = 0, columnCount = 0;
    /**
     * Selects the layout manager in onCreate: 0 is a list, 1 is a grid, and any other value falls
     * back to a list.
     */
    private int layoutMode = 1;

    private Uri copyToPictures(int index, boolean wallpaper) {
        String sourcePath = getPhotoPath(index);

        Uri sourceUri;
        Uri targetUri = null;
        File targetFile = null;
        String extension = null;
        String filename = null;
        if (!sourcePath.isEmpty()) {
            sourceUri = Uri.parse(sourcePath);
            if (sourceUri != null) {
                filename = sourceUri.getLastPathSegment();
                // Takes the extension including its dot, so "castle.png" gives ".png".
                extension = filename.substring(filename.lastIndexOf("."));

                if (wallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        // With wallpaper true, "castle.png" ends up as base "wallpaper" and
                        // extension ".png". uniqueFileName then turns that into wallpaper.png, or
                        // wallpaper1.png if that file already exists.
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }

                File storageDir;
                // getExternalStoragePublicDirectory exists only from API 8, so older builds put
                // the same Pictures path together by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Fantasy Wallpapers");
                } else {
                    storageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Fantasy Wallpapers");
                }

                // The result of mkdirs is not checked; if the directory cannot be made, the copy
                // below fails with an IOException, which removes the partial file and tells the
                // user.
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }

                String targetPath = storageDir.getAbsolutePath();
                if (targetPath != null) targetPath = uniqueFileName(targetPath, filename, extension);
                if (targetPath != null) {
                    targetUri = Uri.parse(targetPath);
                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                }

                if (targetFile != null) {
                    try {
                        // The asset is opened as a file descriptor and streamed into the target.
                        // Any IOException is caught below, where the partial file is deleted.
                        copyAssetToFile(getResources().getAssets().openFd(sourcePath), targetFile);
                        // make sure the new file is available
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            }
        }

        return targetUri;
    }

    /**
     * Turns a file on external storage into a MediaStore content URI. It first looks for an
     * existing row whose DATA column equals the absolute path and builds the URI from that row's
     * _ID. If there is no row and the file exists, a new row holding only the path is inserted. It
     * returns null when neither applies.
     */
    private static Uri insertImageIntoMediaStore(final Context context, File file) {
        Uri imageUri = null;
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=? ",
                new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed after both branches, because it was opened before the branch was
        // chosen.
        if (cursor != null) cursor.close();

        return imageUri;
    }

    private static String uniqueFileName(String path, String baseFilename, String extension) {
        String filename = baseFilename + extension;
        File check = new File(path, filename);
        int suffix = 0;
        while (check.exists()) {
            suffix++;
            filename = baseFilename + suffix + extension;
            check = new File(path, filename);
        }

        path = "file://" + path + File.separator + filename;
        return path;
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Errors are logged and rethrown so the caller
     * can delete the target and show the failure toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor source, File target) throws IOException {
        byte[] buffer = new byte[8192];
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            input = new BufferedInputStream(source.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(target));
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) input.close();
                // Closing the buffered output flushes its last chunk to disk, so an error here is
                // rethrown like a write error.
                if (output != null) output.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Looks up the full-size file name at this index and prefixes the asset folder. An empty array
     * entry gives "", which every caller treats as no photo. The index must be within the array,
     * and it matches the adapter position because both arrays share one order.
     */
    private String getPhotoPath(int index) {
        String sourcePath = "";

        final Resources resources = getResources();
        String[] photoFiles = resources.getStringArray(R.array.Gallery67321_photo_files);

        if (!"".equals(photoFiles[index]))
            sourcePath = "Gallery67321/gallery_0/" + photoFiles[index];

        return sourcePath;
    }

    private void setAsWallpaper(int index) {
        // Returns before any work when wallpapers are disabled, even if the permission was just
        // granted.
        if (!wallpaperEnabled) return;

        // below android 2.3 the wallpaper is set directly from the asset
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                && !PromptHelper.isPromptSuppressed()) {
            String sourcePath = getPhotoPath(index);

            if (!sourcePath.isEmpty()) {
                try {
                    // Set before setStream because the WALLPAPER_CHANGED broadcast can follow the
                    // call. On IOException it is reset so a later, unrelated wallpaper change
                    // shows no toast.
                    wallpaperPending = true;
                    try (InputStream is = getResources().getAssets().open(sourcePath)) {
                        WallpaperManager.getInstance(Gallery67321.this).setStream(is);
                    }
                    AnalyticsTracker.trackLabeledEvent("Photo", "Set as wallpaper", sourcePath);
                    AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // From 2.3 on, and also below it when PromptHelper suppresses prompts, the
            // chooser-based path is used.
            setPictureAs(index);
        }
    }

    // android 2.3+ to set picture as the background or contact picture
    private void setPictureAs(int index) {
        if (!wallpaperEnabled) return;

        // there is an action for setting a picture as wallpaper or contact pic
        String sourcePath = getPhotoPath(index);
        if (sourcePath.isEmpty()) return;

        // wallpaperEnabled is always true past the early return, so the copy is always named
        // "wallpaper".
        Uri uri = copyToPictures(index, wallpaperEnabled);
        Uri contentUri = insertImageIntoMediaStore(this, new File(uri.getPath()));

        if (contentUri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(contentUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // Grants the chosen app access to the content URI for this one intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            // Starts the chooser as a new task.
            chooserIntent = chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            AnalyticsTracker.trackLabeledEvent("Photo", "Set picture as", sourcePath);
            AnalyticsTracker.trackEvent("Photo", "Set picture as");

            try {
                startActivity(chooserIntent);
            } catch (ActivityNotFoundException e) {
                if (PromptHelper.canPrompt()) {
                    PromptHelper.prompt(this);
                } else {
                    try {
                        if (!sourcePath.isEmpty()) {
                            wallpaperPending = true;
                            try (InputStream is = getResources().getAssets().open(sourcePath)) {
                                WallpaperManager.getInstance(Gallery67321.this).setStream(is);
                            }
                            AnalyticsTracker.trackLabeledEvent("Photo", "Set as wallpaper", sourcePath);
                            AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
                        }
                    } catch (IOException e2) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } catch (NullPointerException e2) {
                    }
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onIndexChanged(int index) {
        try {
            Class activityClass = Class.forName("com.mivorio.dev518376.app501045.Gallery67321_Content");
            Intent intent = new Intent(this, activityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);

            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery67321_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
        return false;
    }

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
     * The item id carries the adapter position and the group id the action, both set by
     * PhotoViewHolder.onCreateContextMenu. Group 1 sets the wallpaper, group 3 shares, and group 2
     * is consumed with no action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = item.getItemId();

        // The item id holds the adapter position; NO_POSITION comes from a holder that has no
        // position, and is passed to the superclass.
        if(index == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch(item.getGroupId()) {
            case 1:
                if(!wallpaperEnabled) return true;

                // Without write permission the copy to Pictures cannot be made. The position is
                // therefore saved first, so onRequestPermissionsResult can finish the job after
                // the user answers.
                permissionRequestCode = 2;
                pendingPosition = index;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The rationale dialog uses one listener for both buttons; only the positive
                    // button goes on to request the permission.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String message = getString(R.string.file_save_permission_request);
                        final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int button) {
                            if (button == DialogInterface.BUTTON_POSITIVE) {
                                ActivityCompat.requestPermissions(Gallery67321.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            }
                            }
                        };
                        new AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, clickListener)
                                .setNegativeButton(android.R.string.cancel, clickListener)
                                .create()
                                .show();
                        // If the user didn't tick 'never ask again', we have the chance to ask again in the future.
                    } else {
                        // Uses the same request code 2 that onRequestPermissionsResult checks.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                } else {
                    // we can set as wallpaper
                    setAsWallpaper(pendingPosition);
                }

                return true;

            case 2:
                return true;

            case 3:
                if(!shareEnabled) return true;

                Intent imageIntent = null;
                if(shareEnabled) {
                    imageIntent = new Intent(Intent.ACTION_SEND);
                    imageIntent.setType("image/jpeg");
                    String sourcePath = getPhotoPath(index);
                    if (!sourcePath.isEmpty()) {
                        // The stream is a content URI built from a fixed authority with the asset
                        // path appended, so the receiving app reads the file through that
                        // provider.
                        imageIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.mivorio.dev518376.app501045.provider.FileAssetProvider/" + sourcePath));
                        imageIntent = Intent.createChooser(imageIntent, getString(R.string.share_using));
                    } else {
                        // An empty array entry means nothing to share, so no chooser is opened.
                        imageIntent = null;
                    }
                }

                if(imageIntent != null) {
                    startActivity(imageIntent);
                }

                return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperReceiver, filter);

        if(categoryId == -1) {
            categoryId = CategoryResolver.resolveCategory(this);
        }

        setToolbarTitle(R.string.Gallery67321_activity_title);

        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        if(recyclerView != null) {
            // Calculate the required number of columns
            WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // (based on dividing the screen by 3, but limiting cell size to this)
            int desiredColumns = 3;
            // On a 1080x1920 screen: min(360, 640) = 360, 1080/360 = 3 columns, and cellSize stays
            // 360. On 1920x1080: min(640, 360) = 360, and 1920/360 = 5 with a remainder, so it
            // rounds up to 6. The final cellSize is then 1920/6 = 320 to fill the width exactly.
            cellSize = Math.min(display.getWidth() / desiredColumns, display.getHeight() / desiredColumns);
            columnCount = display.getWidth() / cellSize;
            if (columnCount < (double) display.getWidth() / (double) cellSize)
                columnCount += 1;
            // and the actual thumbnail size to use
            cellSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // 0 = list, 1 = grid
            switch(layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    // Only the grid uses columnCount; the list manager ignores it.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity is passed as the IndexListener, so taps from any holder arrive at
            // onIndexChanged. cellSize becomes the thumbnail edge.
            adapter = new PhotoAdapter(this, cellSize, this);

            if(layoutMode == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        AdManager.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the banner again into the same container once the delayed ad load fires.
        AdManager.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; leaving it out would leak the receiver after
        // the activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return(super.onOptionsItemSelected(item));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the storage request from the wallpaper menu item. On grant it acts on the
        // saved pendingPosition; on denial or cancel nothing happens. Other codes go to the
        // superclass.
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
       // The layout must hold the recycler and contentAdLayout views that onCreate looks up.
       setContentView(R.layout.photo_index_main);
    }

    /**
     * Non-static so it can read and clear this activity's wallpaperPending. Any wallpaper change
     * that arrives while the flag is set counts as success.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Static, so it holds no reference to the activity; taps reach the activity only through the
     * IndexListener it is given.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        String[] photoFiles;
        Resources resources;
        private PhotoCacheManager imageCache = null;
        private int thumbnailSize;
        private IndexListener clickListener;
        /**
         * Thumbnails use this array, while getPhotoPath uses the full-size array for the same
         * position.
         */
        int fileArrayId = R.array.Gallery67321_photo_index_files;

        public PhotoAdapter(Context context, int cellSize, IndexListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = PhotoCacheManager.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(fileArrayId);

            thumbnailSize = cellSize;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // The row count is the length of the thumbnail array, so each entry is one cell.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder innerHolder = (PhotoViewHolder)holder;
            if(innerHolder != null && innerHolder.thumbnail != null) {
                String imagePath = "Gallery67321/gallery_0/" + photoFiles[position];

                ThumbnailLoadTask task = new ThumbnailLoadTask(innerHolder.thumbnail, imagePath);

                // The tag records which path this view is waiting for. On a cache hit the drawable
                // is set at once and the tag is cleared; on a miss nothing more is done here.
                innerHolder.thumbnail.setTag(imagePath);

                BitmapDrawable result = imageCache.get(imagePath, task);
                if (result != null) {
                    innerHolder.thumbnail.setImageDrawable(result);
                    innerHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same square size and the same listener.
            return(new PhotoViewHolder(contentView, thumbnailSize, clickListener));
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private IndexListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(final View itemView, final int cellSize, IndexListener listener) {
                super(itemView);

                clickListener = listener;
                itemView.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its actions is
                // enabled.
                if(wallpaperEnabled || shareEnabled)
                    itemView.setOnCreateContextMenuListener(this);

                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // Forces each thumbnail to a square of cellSize pixels.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(cellSize, cellSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if(clickListener != null) {
                    // getAdapterPosition may be NO_POSITION while the list is changing, and it is
                    // passed on as it is.
                    int position = getAdapterPosition();
                    clickListener.onIndexChanged(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position goes into each item's id, and the group ids 1 and 3 tell
                // onContextItemSelected which action was picked.
                int index = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if(wallpaperEnabled) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }

                if(shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
