/*
 * Shows the photos bundled as app assets in a grid and lets the user open, share or set any of
 * them as wallpaper. onCreate sizes the columns from the display and wires a PhotoAdapter, whose
 * ThumbnailHolder rows send taps back through openPhoto and build a long-press menu whose item id
 * is the adapter position. onContextItemSelected sorts menu picks by group id: sharing wraps a
 * content URI for the asset in a chooser, while wallpaper first checks write-storage permission
 * and keeps the position in pendingPosition so onRequestPermissionsResult can resume it.
 * setAsWallpaper either streams the asset straight to WallpaperManager or copies it into public
 * Pictures, finds or adds its media-store row and opens a "set as" chooser. wallpaperPending links
 * the direct route to the receiver registered in onCreate, so the success toast follows only
 * wallpaper changes this activity started.
 */
package com.selreno.co;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import java.io.OutputStream;

public class Gallery151805 extends AndromoActivity implements PhotoClickListener {

    /**
     * Static and shared by every instance; it is only read by isParentReachable.
     */
    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();

    /**
     * Flag to indicate whether setting a photo as wallpaper is offered.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();

    /**
     * Flag to indicate whether sharing a photo is offered.
     */
    private static boolean canShare = true;

    /**
     * -1 means not yet resolved; onCreate resolves it once through CategoryResolver and keeps a
     * value already set.
     */
    int themeId = -1;
    /**
     * Created in onCreate only when the layout contains R.id.recycler; it stays null otherwise.
     */
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Both are computed in onCreate from the display size before the adapter and layout manager
     * are built; see the worked numbers there.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    // 0 = list, 1 = grid
    private int layoutType = 1;
    /**
     * Set to 2 when wallpaper is picked and passed by the rationale dialog's OK button;
     * onRequestPermissionsResult only acts on code 2.
     */
    int permissionRequestCode;
    private int selectedIndex = -1;
    /**
     * Adapter position of the photo waiting for permission; setAsWallpaper reads it either at once
     * or after the grant callback.
     */
    private int pendingPosition;

    /**
     * Set to true just before a direct WallpaperManager.setStream call and cleared on IOException
     * or once the receiver has shown its toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while this activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * One row per entry of the thumbnail index array; each thumbnail is loaded from ALBUM_ROOT
     * plus that entry's file name.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        Resources resources;
        String[] fileNames;
        /**
         * Thumbnails come from this index array, while getPhotoPath reads the full-size names from
         * Gallery151805_photo_files; the same position indexes both arrays.
         */
        int photoIndexArrayId = R.array.Gallery151805_photo_index_files;
        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        private int columnWidth;
        private PhotoClickListener clickListener;

        /**
         * The file names are read once here, so getItemCount stays fixed for the adapter's
         * lifetime.
         */
        public PhotoAdapter(Context context, int columnWidth, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(photoIndexArrayId);
            this.columnWidth = columnWidth;
            this.clickListener = clickListener;
        }

        /**
         * Holds one thumbnail view and turns its taps and long presses into calls on the activity.
         */
        public final static class ThumbnailHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            /**
             * The thumbnail gets LinearLayout params of width by width, so each cell is a square
             * one column wide. The context-menu listener is only attached when wallpaper or
             * sharing is enabled, so with both off a long press shows no menu.
             */
            public ThumbnailHolder(View itemView, int width, final PhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time rather than kept from binding, so it
                    // follows the adapter's current order.
                    int index = getAdapterPosition();
                    clickListener.openPhoto(index);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position travels as the menu item id and the action as the group id;
                // onContextItemSelected decodes both from the item.
                int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(CONTEXT_MENU_GROUP_WALLPAPER, pos, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(CONTEXT_MENU_GROUP_SHARE, pos, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder h = (ThumbnailHolder) holder;
            if (h != null) {
                if (h.thumbnail != null) {
                    // The path is stored as the view's tag before loading; when the loader hands
                    // back a drawable at once, it is shown and the tag is cleared.
                    String thumbPath = ALBUM_ROOT + fileNames[position];
                    ImageCallback callback = new ImageCallback(h.thumbnail, thumbPath);
                    h.thumbnail.setTag(thumbPath);
                    BitmapDrawable bitmap = imageLoader.loadDrawable(thumbPath, callback);
                    if (bitmap != null) {
                        h.thumbnail.setImageDrawable(bitmap);
                        h.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView attaches item views itself; the parent is
            // only passed for layout params.
            View itemView = layoutInflater.inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(itemView, columnWidth, clickListener);
        }
    }

    /**
     * Fires on every wallpaper change, but only shows the success toast when wallpaperPending says
     * this activity's direct setStream call started it.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Copy a bundled image file and save it to public Picture folder.
     * Add the new image to media database so that the image can be visible
     * to others like gallery app.
     */
    private Uri copyPhotoToGallery(int index, boolean wallpaper) {
        Uri uri = null;
        File file = null;

        String path = getPhotoPath(index);
        if (path != "") {
            uri = Uri.parse(path);
            if (uri != null) {
                String filename = uri.getLastPathSegment();
                String ext = filename.substring(filename.lastIndexOf("."));
                if (wallpaper) {
                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        ext = ".jpg";
                    } else {
                        ext = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        ext = ".jpg";
                    }
                }
                File parent = null;
                // API 8 and later ask Environment for the public Pictures folder; older builds
                // build the same Pictures path from the storage root. Both use the same named
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    parent = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                                    File.separator + "Transformers Wallpaper");
                } else {
                    parent = new File(
                            Environment.getExternalStorageDirectory() +
                            File.separator +
                            "Pictures" +
                            File.separator +
                            "Transformers Wallpaper");
                }

                // Creates the whole folder chain the first time a photo is copied.
                if (! parent.exists()) {
                    parent.mkdirs();
                }
                String absolutePath = parent.getAbsolutePath();

                if (absolutePath != null) {
                    absolutePath = uniqueFilePath(absolutePath, filename, ext);
                }
                if (absolutePath != null) {
                    uri = Uri.parse(absolutePath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }

                if (file != null) {
                    try {
                        // Only assets stored uncompressed can be opened as a file descriptor. When
                        // the copy fails, the partial file is deleted and null is returned.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(path);
                        copyStream(afd, file);
                        // Asks the media scanner to index the copy so other gallery apps can see
                        // it. The scan runs asynchronously, so setAsWallpaper's later query may
                        // not find a row yet and then inserts one itself.
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch(IOException e) {
                        e.printStackTrace();
                        // Removes the partly written copy so a failed copy leaves no broken image
                        // in Pictures.
                        file.delete();
                        uri = null;
                    }
                }
            }
        }

        // Null when the photo path is empty, no unique destination path was built or the copy
        // failed.
        return uri;
    }

    /**
     * Return a file url which does not duplicate existing files in the destination folder.
     * The returned file url looks like this: file://[path]/[filename][index][extension]
     *   where index is a number and is only included if the desired filename already exists.
     *   For example, if the given path is "dir", name is "file" and the extension is ".txt",
     *   file://dir/file.txt will be returned if it does not exist.
     *   If file.txt exists, file://dir/file1.txt will be returned.
     *
     * @param path: Destination folder path without the trailing "/"
     * @param name: Desired file name
     * @param extension: Desired file name extension including the ".", e.g. ".jpg"
     * @return String url for the unique file path
     */
    private static String uniqueFilePath(final String path, final String name, String extension) {
        // Counting starts at 0 on every call, so with file.txt and file1.txt present the loop
        // tries file.txt, file1.txt and returns file2.txt.
        int index = 0;
        String candidate = name + extension;
        File testFile = new File(path, candidate);
        while (testFile.exists()) {
            index++;
            candidate = name + index + extension;
            testFile = new File(path, candidate);
        }
        return "file://" + path + File.separator + candidate;
    }

    /**
     * Copy an input stream to an output file.
     */
    private static void copyStream(AssetFileDescriptor afd, File file) throws IOException {
        // Copies in 8 KB chunks; write only uses the count that read returned, so a short final
        // chunk is not padded.
        final int BUFFER_SIZE = 8192;
        InputStream input = null;
        OutputStream output = null;
        try {
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                input = new BufferedInputStream(afd.createInputStream());
                output = new BufferedOutputStream(new FileOutputStream(file));
                while (true) {
                    int read = input.read(buffer);
                    // read returns -1 at end of stream, the only way out of the loop.
                    if (read == -1) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
            } finally {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
            // Logged, then rethrown so copyPhotoToGallery can delete the partial file and return
            // null.
            throw e;
        }
    }

    /**
     * Asset folder paths relative to the asset root; ALBUM_ROOT ends with "/" so file names are
     * appended directly.
     */
    private static final String ASSET_ROOT = "Gallery151805/";
    private static final String ALBUM_ROOT = ASSET_ROOT + "gallery_798045_542273_151805/";
    /**
     * Builds the asset path of the full-size photo at index, or returns "" when that array entry
     * is empty; callers test for "" to skip the photo. The index is not range-checked here.
     */
    private String getPhotoPath(int index) {
        String[] fileNames =
                getResources().getStringArray(R.array.Gallery151805_photo_files);
        String path = "";
        if (fileNames[index] != "") {
            path = ALBUM_ROOT + fileNames[index];
        }
        return path;
    }

    /**
     * Takes one of two routes: streaming the asset straight to WallpaperManager, or copying it to
     * shared storage and letting another app set it through a chooser. Nothing happens when
     * canSetWallpaper is false.
     */
    private void setAsWallpaper(int index) {
        if (canSetWallpaper) {
            // Builds below API 9 set the asset stream directly, unless the rating prompt is
            // available.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !RatingPrompt.isAvailable()) {
                // API level < 9, set wallpaper using old approach
                String path = getPhotoPath(index);
                if (path != "") {
                    try {
                        // Set before setStream so that the change broadcast coming back from the
                        // system finds it true and shows the success toast.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(path);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        try {
                            wpm.setStream(stream);
                        } finally {
                            stream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // API level 9+
                if (canSetWallpaper) {
                    String path = getPhotoPath(index);
                    if (path != "") {
                        Uri uri = null;
                        // canSetWallpaper is true on this branch, so the copy is always named as a
                        // wallpaper file.
                        Uri photoUri = copyPhotoToGallery(index, canSetWallpaper);
                        if (photoUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File photoFile = new File(photoUri.getPath());
                        // Get real path of the copied file
                        String realPath = photoFile.getAbsolutePath();

                        // Looks up the copy's media-store row by its absolute path in the _data
                        // column; if the scanner has not added it yet and the file exists, a row
                        // with only that path is inserted. Either way uri becomes a content URI
                        // such as the images collection URI with "/42" appended for row 42.
                        ContentResolver contentResolver = getContentResolver();
                        // For this to work, the image needs to exist in media store.
                        Cursor cursor = contentResolver.query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"},
                                "_data=? ", new String[]{realPath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (photoFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, realPath);
                            uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        // The cursor is closed after the id has been read, whether or not a row
                        // matched.
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (uri != null) {
                            // Launch a chooser
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            String title = getString(R.string.set_as_chooser_title);
                            Intent chooser = Intent.createChooser(intent, title);
                            // NEW_TASK makes the chooser start in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // When no app handles the chooser, the rating prompt is shown if
                                // available; otherwise the asset is streamed to WallpaperManager
                                // directly, the same way as the older-build route.
                                if (RatingPrompt.isAvailable()) {
                                    RatingPrompt.show(this);
                                } else {
                                    try {
                                        if (path != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream stream = getResources().getAssets().open(path);
                                                WallpaperManager wpm = WallpaperManager.getInstance(this);
                                                try {
                                                    wpm.setStream(stream);
                                                } finally {
                                                    stream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ne) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void openPhoto(int position) {
        try {
            Class cls = Class.forName("com.selreno.co.Gallery151805_Content");
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.startActivity(this, intent);
        } catch (ClassNotFoundException e) {
            // Class not found.  Just in case.
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery151805_activity_title);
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
        return  getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isParentReachable(this, "material");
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
     * Group ids that ThumbnailHolder puts on its menu items; onContextItemSelected switches on
     * them. Group 2 is consumed with no action.
     */
    static final int CONTEXT_MENU_GROUP_WALLPAPER = 1;
    static final int CONTEXT_MENU_GROUP_SHARE = 3;
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;

        int id = item.getItemId();
        if (id != RecyclerView.NO_POSITION) {
            int groupId = item.getGroupId();
            switch (groupId) {
            case CONTEXT_MENU_GROUP_WALLPAPER:
                if (canSetWallpaper) {
                    permissionRequestCode = 2;
                    pendingPosition = id;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // No permission.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show dialog
                            String dialogMessage = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener yesNoListener =
                                            new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery151805.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                        }
                                    }
                                };
                            AlertDialog permissionDialog = new AlertDialog.Builder(this)
                            .setMessage(dialogMessage)
                            .setPositiveButton(android.R.string.ok, yesNoListener)
                            .setNegativeButton(android.R.string.cancel, yesNoListener)
                            .create();
                            permissionDialog.show();
                        } else {
                            // Show permission dialog.
                            ActivityCompat.requestPermissions(
                                    this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {
                        setAsWallpaper(pendingPosition);
                    }
                }
                result = true;
                break;

            case 2:
                result = true;
                break;

            case CONTEXT_MENU_GROUP_SHARE:
                Intent intent = null;
                if (canShare) {
                    // Sharing needs no permission because the photo is served from assets through
                    // a content provider rather than copied.
                    intent = getShareIntent(id);
                }
                if (intent != null) {
                    startActivity(intent);
                }
                result = true;
                break;

            default:
                result = super.onContextItemSelected(item);
                break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    /**
     * Builds an ACTION_SEND chooser whose stream URI is the FileAssetProvider authority followed
     * by the asset path, e.g. ".../FileAssetProvider/Gallery151805/.../beach.jpg". The MIME type
     * is always image/jpeg. Returns null when sharing is off or the photo path is empty, and the
     * caller then starts nothing.
     */
    private Intent getShareIntent(int index) {
        Intent intent = null;
        if (canShare) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String path = getPhotoPath(index);
            if (path != "") {
                Uri uri = Uri.parse("content://com.selreno.co.provider.FileAssetProvider/" + path);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent = Intent.createChooser(
                        intent, getString(R.string.share_using));
            } else {
                intent = null;
            }
        }

        return intent;
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the layout is set up, so wallpaper changes are heard for the whole
        // life of the activity; onDestroy undoes this.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) {
            themeId = CategoryResolver.resolve(this);
        }
        setToolbarTitle(R.string.Gallery151805_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Columns start at a third of the shorter side and their count is rounded up, then the
            // width is recomputed so they fill the screen. At 1080x1920: min(360, 640) = 360, 1080
            // / 360 = 3 exactly, width 360. At 1000x1800: 333, 1000 / 333 = 3 but 3.003 is larger,
            // so 4 columns of 250.
            columnWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
            spanCount = display.getWidth() / columnWidth;
            if (spanCount < (double) display.getWidth() / columnWidth) {
                spanCount++;
            }
            columnWidth = display.getWidth() / spanCount;

            // The grid's size does not change with its contents, so RecyclerView can skip relayout
            // when items change.
            recyclerView.setHasFixedSize(true);

            // layoutType is fixed at 1, so the grid branch runs; any other value falls back to a
            // single-column list.
            switch(layoutType) {
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;
            case 1:
                layoutManager = new GridLayoutManager(this, spanCount);
                break;
            default: // List layout
                layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutType == 1) {
                // Spacing is only added in grid mode; the value is passed to SpacingDecoration as
                // 4.0.
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // Loads an ad into contentAdLayout whether or not the grid was found.
        AdLoader.load(this,
                findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; without it the receiver would outlive
        // the activity.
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
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
            }
            break;

            default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

}
