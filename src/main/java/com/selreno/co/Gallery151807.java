/*
 * Shows photos bundled as app assets in a grid of square thumbnails, opens a detail screen when
 * one is tapped, and offers a long-press menu to share a photo or use it as wallpaper. Each photo
 * is addressed by its list position: getPhotoPath turns a position into an asset path from a
 * string-array resource, and the adapter, the menu handlers and the wallpaper code all rely on
 * that position. Setting a wallpaper first passes a storage-permission check. It then either
 * streams the asset straight to WallpaperManager, or copies it to the public pictures folder,
 * registers it with MediaStore and hands it to the system "set as" chooser. The
 * wallpaperChangePending flag is shared with a broadcast receiver, so a success toast appears only
 * after a change this screen started.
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

public class Gallery151807 extends AndromoActivity implements PhotoClickListener {
    /**
     * Both flags are static so the static nested PhotoViewHolder can read them when it decides
     * which context-menu entries to add.
     */
    private static boolean isWallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean isShareEnabled = true;
    private static AndromoActivity.ParentHelper activityHelper = new AndromoActivity.ParentHelper();
    /**
     * Set to 2 before asking for storage permission, and passed to requestPermissions from the
     * rationale dialog. onRequestPermissionsResult acts only on code 2.
     */
    int pendingPermissionRequestCode;
    /**
     * Holds the adapter position across the asynchronous permission request, so the wallpaper is
     * set for the same item once permission is granted.
     */
    private int pendingItemPosition;
    /**
     * -1 means no theme has been resolved yet; onCreate fills it in.
     */
    int themeId = -1;
    private int currentIndex = -1;
    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;

    /**
     * Thumbnail edge in pixels and number of grid columns. Both stay zero until onCreate derives
     * them from the display size.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing between items; 0 and any other value select a plain vertical
     * list.
     */
    private int layoutType = 1;

    /**
     * Copies the asset at position into a subfolder of the public pictures directory under a name
     * that does not collide with earlier copies, asks the media scanner to index it, and returns
     * its file Uri. The result is null when the asset path is empty or the copy fails. For
     * example, with forWallpaper set, an asset ".../beach.png" becomes "wallpaper.png", or
     * "wallpaper1.png" if that file already exists.
     */
    private Uri prepareWallpaperUri(int position, boolean forWallpaper) {
        String fileName = null;

        String assetFileUri = getPhotoPath(position);
        String destDir = null;
        Uri fileUri = null;

        if (assetFileUri != "") {
            Uri assetFileObject = Uri.parse(assetFileUri);
            File dstFile = null;

            if (assetFileObject != null) {
                fileName = assetFileObject.getLastPathSegment();

                // The extension keeps its dot: for "beach.png" it is ".png".
                String imageExt = fileName.substring(fileName.lastIndexOf("."));

                // With forWallpaper the copy is always named "wallpaper" plus the extension.
                // Otherwise the asset's own file name is kept.
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        imageExt = fileName.substring(fileName.lastIndexOf("."));

                        fileName = "wallpaper";
                    } else {
                        imageExt = ".jpg";
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName != null && !"".equals(fileName)) {
                        imageExt = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        imageExt = ".jpg";
                        fileName = "image";
                    }
                }

                // From API level 8 the platform call supplies the pictures directory. Older builds
                // compose the same location from the external storage root, so both give the same
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Transformers Wallpaper").getAbsolutePath();
                } else {
                    destDir = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Transformers Wallpaper";
                }

                File destDirFile = new File(destDir);

                // Creates the folder and any missing parents on first use, so that
                // buildUniqueFileUrl and the copy have a directory to write into.
                if (!destDirFile.exists()) {
                    destDirFile.mkdirs();
                }

                if (destDir != null) {
                    String dstFileStr = buildUniqueFileUrl(destDir, fileName, imageExt);

                    if (dstFileStr != null) {
                        // The file-scheme string is parsed back into a Uri so that getPath yields
                        // the plain filesystem path for the File.
                        fileUri = Uri.parse(dstFileStr);

                        if (fileUri != null) {
                            dstFile = new File(fileUri.getPath());
                        }
                    }
                }

                if (dstFile != null) {
                    try {
                        AssetManager assetManager = getResources().getAssets();
                        // openFd gives a descriptor over the asset's bytes, and copyAsset reads
                        // from it.
                        AssetFileDescriptor assetFileDescriptor = assetManager.openFd(assetFileUri);
                        copyAsset(assetFileDescriptor, dstFile);
                        // Asks the media scanner to index the new file. setAsWallpaper later looks
                        // the file up in MediaStore by its path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        // A failed copy is deleted and gives no Uri, so it is never offered.
                        e.printStackTrace();
                        dstFile.delete();
                        fileUri = null;
                    }
                }
            }
        }
        return fileUri;
    }

    /**
     * Returns the file URL of a name that does not yet exist in dirPath. The counter goes before
     * the extension: if "wallpaper.jpg" exists the result is "wallpaper1.jpg", then
     * "wallpaper2.jpg", and so on. Earlier copies are never overwritten.
     */
    private static String buildUniqueFileUrl(String dirPath, String baseName, String fileExt) {
        int count = 0;
        File dir = new File(dirPath);
        String fileName = baseName + fileExt;
        File file = new File(dir, fileName);

        while (file.exists()) {
            count++;
            fileName = baseName + count + fileExt;
            file = new File(dir, fileName);
        }

        // The string is the file scheme followed by dirPath as given, so callers parse it with
        // Uri.parse and read the path back with getPath.
        return "file://" + dirPath + File.separator + fileName;
    }

    /**
     * Streams the asset into dstFile in 8 KB chunks through buffered streams, replacing any
     * existing content of that file. Exceptions are logged and rethrown, so prepareWallpaperUri
     * can delete the partial file and return null.
     */
    private static void copyAsset(AssetFileDescriptor assetFD, File dstFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;

        try {
            byte[] buffer = new byte[8192];
            int read;

            is = new BufferedInputStream(assetFD.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dstFile));

            // read returns -1 at end of stream. Only the count actually read is written, because
            // the last chunk is usually shorter than the buffer.
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output also flushes it, so a failure while writing the last
            // bytes surfaces here and is rethrown to the caller.
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a list position to an asset path under a fixed folder. For example, if the array holds
     * "a.jpg" at position 0, the result is "Gallery151807/gallery_798045_542273_151807/a.jpg". An
     * empty array entry yields an empty string, which every caller checks before using the path.
     * The position must lie within the photo_files array.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery151807_photo_files);
        String assetPath = "";

        if (photoFiles[position] != "") {
            assetPath = "Gallery151807" + "/" +
                    "gallery_798045_542273_151807" + "/" +
                    photoFiles[position];
        }

        return assetPath;
    }

    /**
     * Sets the photo at position as wallpaper by one of two routes. Before Gingerbread, and when
     * RatingPrompt is not available, the asset is streamed directly into WallpaperManager.
     * Otherwise the asset is copied to shared storage, resolved to a MediaStore content Uri and
     * offered through the system "set as" chooser. Every failure path shows the same failure
     * toast.
     */
    private void setAsWallpaper(int position) {
        if (isWallpaperEnabled) {
            String assetPath = "";

            // Older devices set the wallpaper directly; otherwise the system "set as" chooser is used
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !RatingPrompt.isAvailable()) {
                assetPath = getPhotoPath(position);

                if (assetPath != "") {
                    try {
                        // The flag is raised before setStream, so the wallpaper-changed broadcast
                        // that follows finds it true and shows the success toast. It is lowered
                        // again if opening or writing the stream fails.
                        wallpaperChangePending = true;
                        InputStream inputStream = getResources().getAssets().open(assetPath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }

                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperChangePending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if (isWallpaperEnabled) {
                assetPath = getPhotoPath(position);
                Uri photoUri = null;

                if (assetPath != "") {
                    // This branch runs only when isWallpaperEnabled is true, so the copy is named
                    // "wallpaper" plus the asset's extension.
                    photoUri = prepareWallpaperUri(position, isWallpaperEnabled);
                    if (photoUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                    File fileObject = new File(photoUri.getPath());
                    String filePath = fileObject.getAbsolutePath();
                    // Looks up the MediaStore row whose DATA column equals the copy's absolute
                    // path, to obtain a content Uri built from that row's id.
                    String[] projection = {MediaStore.Images.Media._ID};
                    String selection = MediaStore.Images.Media.DATA + "=? ";
                    String[] selectionArgs = {filePath};
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, selection, selectionArgs, null);
                    Uri finalPhotoUri = null;

                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        finalPhotoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (fileObject.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);

                        finalPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    if (finalPhotoUri != null) {
                        Intent actionAttachIntent = new Intent(Intent.ACTION_ATTACH_DATA);

                        actionAttachIntent.setDataAndType(finalPhotoUri, "image/*");
                        actionAttachIntent.putExtra("mimeType", "image/*");
                        // The grant flags let the app chosen by the user open the content Uri.
                        actionAttachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(actionAttachIntent, getString(R.string.set_as_chooser_title));
                        // The chooser starts in a new task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // If no activity can handle the chooser, the rating prompt is shown
                            // when available. Otherwise the asset is written to WallpaperManager
                            // directly, as on older devices.
                            if (RatingPrompt.isAvailable()) {
                                RatingPrompt.show(this);
                            } else {
                                try {
                                    assetPath = getPhotoPath(position);

                                    if (assetPath != "") {
                                        try {
                                            wallpaperChangePending = true;
                                            InputStream inputStream = getResources().getAssets().open(assetPath);
                                            WallpaperManager wm = WallpaperManager.getInstance(this);
                                            try {
                                                wm.setStream(inputStream);
                                            } finally {
                                                inputStream.close();
                                            }

                                            getActivityTitleForAnalytics();
                                        } catch (IOException e2) {
                                            wallpaperChangePending = false;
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

    /**
     * Static nested adapter with one grid item per entry of the photo_index_files array.
     * Thumbnails load through the shared ImageLoader, and clicks go to the listener passed in,
     * which here is the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        int photoIndexArrayId = R.array.Gallery151807_photo_index_files;
        String[] fileNames;
        Resources resources;
        private PhotoClickListener clickListener;
        private int thumbnailSize;

        /**
         * Fixes each thumbnail to a square of imageSize pixels, forwards taps to openPhoto, and
         * builds the long-press menu for its item.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            private PhotoClickListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int imageSize, PhotoClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);

                // The context-menu listener is attached only when at least one menu entry would
                // appear; otherwise a long press does nothing.
                if (isWallpaperEnabled || isShareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION while the item is not
                    // bound to a position, and that value is passed on unchanged.
                    int position = getAdapterPosition();
                    listener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu,
                                                  View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                final int position = getAdapterPosition();

                // The group id records the action (1 for wallpaper, 3 for share) and the item id
                // records the adapter position. For example, a long press on the fifth photo adds
                // items with id 4. onContextItemSelected decodes both values.
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (isWallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (isShareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {
            super();
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            // The array is read once here, so getItemCount and the bind paths reflect its contents
            // at construction time.
            fileNames = resources.getStringArray(photoIndexArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The view is tagged with the URL before loading. When the loader returns a cached
            // drawable at once, it is shown directly and the tag is cleared; otherwise the
            // ImageCallback, built with the same view and URL, receives the later result.
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            if (photoViewHolder != null) {
                if (photoViewHolder.thumbnail != null) {
                    String baseFolderString = "Gallery151807" + "/" + "gallery_798045_542273_151807";
                    final String imageUrl = baseFolderString + "/" + fileNames[position];
                    ImageCallback callback = new ImageCallback(photoViewHolder.thumbnail, imageUrl);
                    photoViewHolder.thumbnail.setTag(imageUrl);
                    BitmapDrawable cachedImage = imageLoader.loadDrawable(imageUrl, callback);

                    if (cachedImage != null) {
                        photoViewHolder.thumbnail.setImageDrawable(cachedImage);
                        photoViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View itemView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
        }
    }

    /**
     * Shared with setAsWallpaper and WallpaperChangeReceiver. It is true only from the start of a
     * direct wallpaper write until the change broadcast arrives or the write fails.
     */
    private boolean wallpaperChangePending = false;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // A position of NO_POSITION means the item was no longer bound when the menu opened.
        // Such items are left to the superclass.
        switch (item.getItemId()) {
            case RecyclerView.NO_POSITION:
                return super.onContextItemSelected(item);
        }

        // Stays true for groups 1, 2 and 3 even when the action is switched off and nothing
        // happens.
        boolean isHandled = true;

        switch (item.getGroupId()) {
            case 3: {
                if (isShareEnabled) {
                    Intent actionIntent = null;

                    if (isShareEnabled) {
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");

                        // The item id is the adapter position that onCreateContextMenu stored.
                        String photoPath = getPhotoPath(item.getItemId());

                        if (photoPath != "") {
                            // Shares the asset through a content Uri made from the provider
                            // authority and the asset path. The MIME type is fixed to image/jpeg
                            // whatever the file's actual type.
                            sendIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.selreno.co.provider.FileAssetProvider/" + photoPath));

                            actionIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }
                    }

                    if (actionIntent != null) {
                        startActivity(actionIntent);
                    }
                }
            }
            break;
            case 2:
                break;
            case 1: {
                if (isWallpaperEnabled) {
                    // Records the code and position first, so that the dialog's later request and
                    // onRequestPermissionsResult both refer to this item.
                    pendingPermissionRequestCode = 2;
                    pendingItemPosition = item.getItemId();

                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The platform returns true here after an earlier denial. In that case an
                        // explanation is shown first; OK requests the permission and Cancel drops
                        // the action.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery151807.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    pendingPermissionRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        // Permission is already granted, so the wallpaper is set at once.
                        setAsWallpaper(pendingItemPosition);
                    }
                }
            }
            break;
            // Any other group, such as menus added by the superclass, is left to the superclass.
            default: isHandled = super.onContextItemSelected(item);
            break;
        }

        return isHandled;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Listens for system wallpaper changes so the success toast can be shown. onDestroy
        // unregisters this receiver.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // The theme is resolved only when it has not been set yet.
        if (themeId == -1) {
            themeId = CategoryResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery151807_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            // Picks a thumbnail about a third of the shorter screen side, then rounds the column
            // count up and shrinks the cells to fit the width. For example, on a 1000x1600
            // display: min(333, 533) = 333; 1000/333 = 3, but 3 < 3.003, so 4 columns, and
            // thumbnailSize = 1000/4 = 250. On a 1080x1920 display the result is 3 columns of 360.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int width = display.getWidth() / 3;
            int height = display.getHeight() / 3;

            thumbnailSize = width > height ? height : width;
            spanCount = display.getWidth() / thumbnailSize;

            if (spanCount < (double) display.getWidth() / thumbnailSize) {
                spanCount++;
            }

            // Recomputed so that spanCount cells fill the display width, up to integer rounding.
            thumbnailSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            switch (this.layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // Spacing is added only in grid mode.
            if (layoutType == 1) {
                float itemSpacing = 4.0F;
                recyclerView.addItemDecoration(new SpacingDecoration(this, itemSpacing));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // Ads are loaded into the layout's ad container; the call is made even when the recycler
        // view is missing.
        AdLoader.load(this, contentAdLayout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public final void openPhoto(int position) {
        Class<?> detailClass;
        try {
            detailClass = Class.forName("com.selreno.co.Gallery151807_Content");

            Intent intent = new Intent(this, detailClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);

            Navigator.startActivity(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // An empty grantResults means the request was cancelled, and then nothing happens.
        switch (requestCode) {
            case 2:
                // Only one permission is requested, so its result is at index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemPosition);
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode,
                        permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Whether the up-navigation parent can be reached is decided by the shared static helper,
        // using "material" as the style key.
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery151807_activity_title);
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
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Inner, non-static receiver that reads and clears the activity's pending flag. It shows at
     * most one success toast per change this screen started; wallpaper changes made elsewhere
     * while the flag is false produce no toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperChangePending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperChangePending = false;
            }
        }
    }
}
