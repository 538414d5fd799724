/*
 * Shows a grid of photo thumbnails read from an asset folder, opens a detail screen when one is
 * tapped, and offers a long-press menu to set the photo as wallpaper or share it. The wallpaper
 * path first makes sure the storage write permission is granted, then either streams the asset
 * straight into WallpaperManager or copies it into the public pictures folder and hands a
 * MediaStore URI to a "set as" chooser. The flag wallpaperInProgress is shared with a broadcast
 * receiver, which shows a success toast only for changes this screen started. The grid position
 * travels as the menu item id and is kept in pendingItemPosition while the permission request is
 * outstanding.
 */
package com.selreno.co;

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
import android.content.res.AssetManager;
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
import java.io.OutputStream;

/**
 * Activity for the photo index screen; it also serves as the PhotoClickListener passed to the
 * adapter, so taps come back to openPhoto here.
 */
public class Gallery151806 extends AndromoActivity implements PhotoClickListener {
    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_FILE_SAVE = 2;

    /**
     * -1 means not yet resolved; onCreate fills it in once from CategoryResolver.
     */
    int themeId = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    PhotoAdapter adapter;

    private int selectedIndex = -1;
    /**
     * Static because the static ThumbnailHolder reads it to decide which menu entries to add; it
     * is fixed once at class load from FeatureFlags.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    /**
     * Also read by ThumbnailHolder, which is why it is static.
     */
    private static boolean canShare = true;
    /**
     * Set just before a direct WallpaperManager call and cleared by the receiver or on failure, so
     * only changes started here produce the success toast.
     */
    private boolean wallpaperInProgress = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Both are computed in onCreate from the display size before the layout manager and adapter
     * are built.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing, 0 or any other value a plain vertical list.
     */
    private int layoutType = 1;
    private static AndromoActivity.ParentHelper parentChecker = new AndromoActivity.ParentHelper();

    /**
     * Copies the asset at the given index into a public pictures subfolder and returns the target
     * file URI. It returns null when the asset path is empty, no target file could be built or the
     * copy throws; a partial copy is then deleted.
     */
    private Uri copyPhotoToGallery(int index, boolean isWallpaper) {
        // An empty result means the photo array has an empty entry at this index, and nothing is
        // copied.
        String imageAssetUrl = getPhotoAssetPath(index);

        Uri imageAssetUri = null;
        Uri imageFileUri = null;
        File imageFile = null;

        if (imageAssetUrl != "") {
            imageAssetUri = Uri.parse(imageAssetUrl);

            if (imageAssetUri != null) {
                String filenameForDevice = null;
                String fileExtension = null;
                String fileUrl = null;
                String fileDir = null;

                // For an asset path ending in "sunset.png" this gives "sunset.png".
                filenameForDevice = imageAssetUri.getLastPathSegment();

                // The extension keeps its dot, so "sunset.png" gives ".png".
                fileExtension = filenameForDevice.substring(filenameForDevice.lastIndexOf("."));

                // Wallpaper copies are named "wallpaper" plus the original extension, so
                // "sunset.png" becomes "wallpaper.png"; other copies keep the asset's own name.
                if (isWallpaper) {
                    if (filenameForDevice == null || "".equals(filenameForDevice)) {
                        filenameForDevice = "wallpaper";
                        fileExtension = ".jpg";
                    } else {
                        fileExtension = filenameForDevice.substring(filenameForDevice.lastIndexOf("."));
                        filenameForDevice = "wallpaper";
                    }
                } else {
                    if (filenameForDevice == null || "".equals(filenameForDevice)) {
                        filenameForDevice = "image";
                        fileExtension = ".jpg";
                    }
                }

                File wallpaperDir = null;
                // From Froyo on the public Pictures directory is asked for; older systems build
                // the same Pictures path under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpaperDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Transformers Wallpaper");
                } else {
                    wallpaperDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Transformers Wallpaper");
                }

                // The subfolder is created on first use so the copy below has a parent directory.
                if (!wallpaperDir.exists()) {
                    wallpaperDir.mkdirs();
                }

                fileDir = wallpaperDir.getAbsolutePath();
                if (fileDir != null) {
                    fileUrl = buildUniqueFileUrl(fileDir, filenameForDevice, fileExtension);
                } else {
                    fileUrl = null;
                }

                if (fileUrl != null) {
                    imageFileUri = Uri.parse(fileUrl);

                    if (imageFileUri != null) {
                        imageFile = new File(imageFileUri.getPath());
                    }
                }

                // imageFile stays null when no URL could be built, and then the method returns
                // null without copying.
                if (imageFile != null) {
                    try {
                        AssetManager assetManager = getResources().getAssets();
                        AssetFileDescriptor fd = assetManager.openFd(imageAssetUrl);
                        copyAssetToFile(fd, imageFile);
                        // Asks the media scanner to index the new file so it appears in the
                        // gallery and in MediaStore queries.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageFileUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy may leave a partial file; it is removed and the null URI
                        // tells the caller the copy failed.
                        imageFile.delete();
                        imageFileUri = null;
                    }
                }
            }
        }

        return imageFileUri;
    }

    private static String buildUniqueFileUrl(String fileDir, String fileName, String fileExt) {
        String fileNameResult = fileName + fileExt;
        File outFile = new File(fileDir, fileNameResult);
        int uniqueness = 0;

        // Example: with "wallpaper.jpg" and "wallpaper1.jpg" present, the loop tries
        // "wallpaper1.jpg" and then settles on "wallpaper2.jpg".
        while (outFile.exists()) {
            uniqueness++;
            fileNameResult = fileName + uniqueness + fileExt;
            outFile = new File(fileDir, fileNameResult);
        }

        return "file://" + fileDir + File.separator + fileNameResult;
    }

    /**
     * Streams the asset into the file in 8 KB chunks; the caller owns outFile and deletes it if
     * this throws.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File outFile) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;

        try {
            byte[] buf = new byte[8192];
            inStream = new BufferedInputStream(assetFd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(outFile));

            int len;
            // read returns -1 at end of stream; each chunk writes only the len bytes actually
            // read.
            while ((len = inStream.read(buf)) != -1) {
                outStream.write(buf, 0, len);
            }
        } catch(IOException e) {
            e.printStackTrace();
            // The error is printed and rethrown so copyPhotoToGallery can clean up and report
            // failure.
            throw e;
        } finally {
            // Runs whether or not the copy succeeded; a failure while closing is rethrown as well.
            try {
                if (inStream != null) {
                    inStream.close();
                }

                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to an asset path by indexing the full-size photo array, while the
     * adapter draws thumbnails from a separate array read with the same position.
     */
    private String getPhotoAssetPath(int index) {
        String imageAssetUrl = "";
        Resources resources = getResources();
        String[] fileNames = resources.getStringArray(R.array.Gallery151806_photo_files);

        // An empty array entry leaves the result empty, which callers read as "no photo".
        if (fileNames[index] != "") {
            imageAssetUrl = "Gallery151806/gallery_798045_542273_151806/" + fileNames[index];
        }

        return imageAssetUrl;
    }

    /**
     * Does nothing unless wallpaper setting is enabled; on success either the wallpaper is set
     * directly or a system chooser is opened.
     */
    private void setPhotoAsWallpaper(int index) {
        if (canSetWallpaper) {
            String imageAssetUrl = "";
            // On systems older than Gingerbread, and only when RatingPrompt.isAvailable() is
            // false, the asset is streamed straight into WallpaperManager with no file copy.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !RatingPrompt.isAvailable()) {
                imageAssetUrl = getPhotoAssetPath(index);

                if (imageAssetUrl != "") {
                    try {
                        // Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast it
                        // triggers finds the flag and shows the success toast.
                        wallpaperInProgress = true;
                        InputStream imageStream = getResources().getAssets().open(imageAssetUrl);
                        try {
                            WallpaperManager.getInstance(this).setStream(imageStream);
                        } finally {
                            imageStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Cleared on failure so a later wallpaper change made outside the app does
                        // not show the success toast.
                        wallpaperInProgress = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (canSetWallpaper) {
                // Newer systems copy the photo to a public file first so other apps can read it
                // through a MediaStore URI.
                imageAssetUrl = getPhotoAssetPath(index);

                if (imageAssetUrl != "") {
                    // canSetWallpaper is true inside this branch, so the copy is always named
                    // "wallpaper" plus the extension.
                    Uri photoFileUri = copyPhotoToGallery(index, canSetWallpaper);
                    if (photoFileUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File photoFile = new File(photoFileUri.getPath());
                    String absolutePath = photoFile.getAbsolutePath();
                    String mimeType = "image/*";
                    Uri imageUri = null;

                    //Get the real generated Image
                    Cursor c = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{absolutePath}, null);
                    // If the media scanner has already indexed the file, its row id is appended to
                    // the images URI, e.g. id 42 gives ".../images/media/42".
                    if (c != null && c.moveToFirst()) {
                        int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        imageUri = Uri.withAppendedPath(baseUri, "" + id);
                    } else if (photoFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, absolutePath);
                        imageUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (c != null) {
                        c.close();
                    }

                    // No chooser is started if neither lookup nor insert gave a URI; this route
                    // never sets wallpaperInProgress, so the receiver shows no toast for it.
                    if (imageUri != null) {
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(imageUri, mimeType);
                        wallpaperIntent.putExtra("mimeType" , mimeType);
                        // Grants the receiving app access to the content URI, since it belongs to
                        // the media provider rather than to that app.
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent wallpaperChooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                        // The chooser is started with FLAG_ACTIVITY_NEW_TASK, so it runs in its
                        // own task.
                        wallpaperChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        try {
                            startActivity(wallpaperChooser);
                        } catch (ActivityNotFoundException e) {
                            // When no app handles "set as", RatingPrompt is shown if it is
                            // available; otherwise the asset is set directly as in the old-system
                            // branch.
                            if (RatingPrompt.isAvailable()) {
                                RatingPrompt.show(this);
                            } else {
                                try {
                                    if (imageAssetUrl != "") {
                                        try {
                                            // Same flag handling as the direct path above, so the
                                            // receiver can confirm this change.
                                            wallpaperInProgress = true;
                                            InputStream imageStream = getResources().getAssets().open(imageAssetUrl);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(imageStream);
                                            } finally {
                                                imageStream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        } catch (IOException e1) {
                                            wallpaperInProgress = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e2) {

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for wallpaper changes for the whole life of the activity, including while the
        // chooser's app is in front.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // Only resolved while still at the -1 default.
        if (themeId == -1) {
            themeId = CategoryResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery151806_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            float gutterDp = 4.0F;

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // One third of the shorter screen side is the target thumbnail size.
            int uniThirdSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Integer division may cut off a partial column.
            spanCount = display.getWidth() / uniThirdSize;

            // Rounds the column count up. Example: a 1000x700 display gives a third of 233,
            // 1000/233 is 4 while 1000/233.0 is about 4.29, so there are 5 columns; 1080x1920
            // gives exactly 3.
            if (spanCount < (double) display.getWidth() / uniThirdSize) {
                spanCount++;
            }
            // Thumbnails share the full width equally; with 5 columns on 1000 pixels each is 200
            // pixels square.
            thumbnailSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // With the default layoutType of 1 this builds a grid with spanCount columns.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // The gutter spacing is only added in grid mode.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new SpacingDecoration(this, gutterDp));
            }
            recyclerView.setAdapter(adapter);
        }

        AdLoader.load(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery151806_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared ParentHelper with the "material" key.
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * The menu item id holds the grid position and the group id the action, as set in
     * ThumbnailHolder.onCreateContextMenu.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        int itemId = item.getItemId();

        // NO_POSITION is -1, which getAdapterPosition returns when the holder has no current
        // position; such items are passed on to the superclass.
        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                // Group 1 is "Set as Wallpaper"; the item is consumed even when the feature is
                // off.
                case 1 : //Set as Wallpaper
                    if (canSetWallpaper) {
                        // The position is stored in a field because, once the permission is
                        // requested, the wallpaper is set later in onRequestPermissionsResult.
                        storagePermissionRequest = REQUEST_PERMISSION_FILE_SAVE;
                        pendingItemPosition = itemId;

                        // With the permission already granted the wallpaper is set at once;
                        // otherwise it is requested, after a rationale dialog if the system asks
                        // for one.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String dialogTitle = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Only the OK button requests the permission; Cancel
                                                // closes the dialog and the wallpaper is not set.
                                                ActivityCompat.requestPermissions(Gallery151806.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequest);

                                                break;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this).setMessage(dialogTitle).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_FILE_SAVE);
                            }
                        } else {
                            setPhotoAsWallpaper(pendingItemPosition);
                        }
                    }

                    result = true;
                    break;
                // Group 2 is never added to the menu here; it is consumed without action.
                case 2 :

                    result = true;
                    break;
                // Group 3 shares the asset without copying it, through a content URI served by the
                // app's file asset provider.
                case 3 : //Share

                    if (canShare) {
                        Intent shareIntent = null;
                        Uri photoUri = null;

                        if (canShare) {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String fileUri = getPhotoAssetPath(itemId);

                            if (fileUri != "") {
                                // The asset path is appended to the provider authority, so the
                                // provider receives the same relative path used with AssetManager.
                                photoUri = Uri.parse("content://com.selreno.co.provider.FileAssetProvider/" + fileUri);
                                sendIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }

                    result = true;
                    break;
                default:
                    break;
            }
        }

        // Items not handled above go to the superclass.
        if (!result) {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_FILE_SAVE: {
                // Only one permission is requested, so only the first result is checked; a denial
                // or an empty result just leaves the wallpaper unset.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAsWallpaper(pendingItemPosition);
                }
                break;
            }

            // other 'cases' lines to check for other
            // permissions this app might request
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

	@Override
	public void openPhoto(int position) {
        // Starts the detail screen at the tapped position; if the class cannot be found the tap
        // does nothing.
        try {
            // The detail activity is looked up by its class name
            Class<?> containerActivity = Class.forName("com.selreno.co.Gallery151806_Content");
            Intent i = new Intent(this, containerActivity);
            // CLEAR_TOP reuses an existing detail screen in the back stack instead of stacking a
            // second one.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", position);
            Navigator.startActivity(this, i);
        } catch (ClassNotFoundException ignored) {
        }
	}

    /**
     * Written in onContextItemSelected before the permission request and read back in
     * onRequestPermissionsResult.
     */
    private int pendingItemPosition;
    int storagePermissionRequest;
    /**
     * Static adapter that binds one square thumbnail per entry in the thumbnail file array and
     * sends clicks and menus back through the listener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        int photoIndexArrayId = R.array.Gallery151806_photo_index_files;

        Resources resources = null;

        String[] fileNames;

        private final LayoutInflater inflater;

        private PhotoClickListener clickListener;
        private ImageLoader imageLoader = null;
        private int thumbnailSize;

        /**
         * Holds one thumbnail view; tap and long-press both use the holder's current adapter
         * position.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, View.OnClickListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailHolder (View itemView, int size, PhotoClickListener listener) {
                super(itemView);

                clickListener = listener;
                itemView.setOnClickListener(this);

                // The long-press menu is only attached when at least one of its actions is
                // enabled.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces each thumbnail to the square size computed by the activity.
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // The adapter position becomes the index passed to the detail screen.
                    int position = getAdapterPosition();
                    clickListener.openPhoto(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as the menu item id, and the group id (1 wallpaper, 3
                // share) tells onContextItemSelected which action was picked.
                int itemId = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (canSetWallpaper) {
                    menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                    menu.add(3, itemId, 0, R.string.photo_context_menu_share);
                }
            }
        }

        /**
         * Reads the thumbnail file list once; getItemCount and binding both rely on this array.
         */
        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            super();

            inflater = LayoutInflater.from (context);

            imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();

            fileNames = resources.getStringArray(photoIndexArrayId);

            this.thumbnailSize = thumbnailSize;

            this.clickListener = clickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(itemView, thumbnailSize, clickListener);
        }

        /**
         * Builds the asset path for the thumbnail and asks the shared ImageLoader for its
         * drawable.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // The path is used both as the ImageLoader key and as the view tag.
                String tag = "Gallery151806/gallery_798045_542273_151806/" + fileNames[position];

                ImageCallback callback = new ImageCallback(thumbnailHolder.thumbnail, tag);
                thumbnailHolder.thumbnail.setTag(tag);

                // The tag is set before loading; the callback is built with the same tag.
                BitmapDrawable drawable = imageLoader.loadDrawable(tag, callback);

                // When a drawable is returned at once it is shown and the tag cleared; otherwise
                // the view keeps the tag and the callback built with it.
                if (drawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(drawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * The count comes from the thumbnail array, so positions index that array and the
         * full-size array alike.
         */
        @Override
        public int getItemCount() {
            return fileNames.length;
        }
    }

    /**
     * Inner class so it can read and reset the activity's wallpaperInProgress flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // If a wallpaper change wasn't in progress, it was changed outside of the application
            if (wallpaperInProgress) {
                // Confirm the wallpaper change to the user
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Reset so only one toast is shown for each change started here.
                wallpaperInProgress = false;
            }
        }
    }
}
