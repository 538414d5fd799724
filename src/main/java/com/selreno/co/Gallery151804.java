/*
 * Shows photos bundled as app assets in a thumbnail grid, opens a detail screen on tap, and offers
 * long-press actions to set a photo as wallpaper or to share it. onCreate sizes the cells from the
 * display and wires PhotoAdapter, whose view holders send taps to openPhoto and build the context
 * menu that onContextItemSelected handles. The wallpaper action first needs write-storage
 * permission, so the tapped position is kept in pendingItemId until onRequestPermissionsResult can
 * resume. setAsWallpaper either streams the asset to WallpaperManager or copies it to Pictures and
 * hands a media-store URI to an ACTION_ATTACH_DATA chooser. wallpaperPending is shared with
 * WallpaperReceiver so that only a wallpaper change this activity applied directly shows a success
 * toast.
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

/**
 * Photo index activity showing the gallery thumbnails, with optional
 * "set as wallpaper" and "share" context menu actions.
 */
public class Gallery151804 
    extends AndromoActivity
    implements PhotoClickListener
{
	
	/**
	 * Read once when the class loads and static, so the static nested PhotoViewHolder can use it
	 * to decide which context menu entries exist.
	 */
	private static final boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static final boolean shareEnabled = true;

    // Used by inner WallpaperReceiver.
    private boolean wallpaperPending = false;
    
    // Broadcast receiver for wallpaper change.
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    
    private static final AndromoActivity.ParentHelper activityHelper = new AndromoActivity.ParentHelper();
    
    /**
     * Edge length in pixels of each square thumbnail; zero until onCreate computes it from the
     * display.
     */
    private int itemSize = 0;
    /**
     * Number of grid columns, also computed in onCreate.
     */
    private int spanCount = 0;
    
    // 0 = linear list, 1 = grid of thumbnails
    private int layoutType = 1;
    
    /**
     * -1 means the theme is not resolved yet; onCreate resolves it only in that case.
     */
    int themeId = -1;
    
    private int lastPosition = -1;
    
    /**
     * Set to 2 before the rationale dialog so its OK button requests with the same code that
     * onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo whose wallpaper action waits on the permission answer;
     * onRequestPermissionsResult reads it back.
     */
    private int pendingItemId;
    
    /**
     * Copies the asset at the index into the public Pictures folder under a name not yet taken,
     * then asks the media scanner to index it. Null is returned when no destination could be built
     * or when the copy throws; a partial copy is then deleted.
     */
    private Uri prepareImageUri(int index, boolean forWallpaper)
    {
    	Uri result = null;
    	File destFile = null;
    	String sourcePath = getPhotoPath(index);
    	if (sourcePath != "")
	    {
	    	Uri currentUri = Uri.parse(sourcePath);
	    	if (currentUri != null)
	    	{
	    		final String currentUriLastSegment = currentUri.getLastPathSegment();
	    		// The suffix keeps the dot, e.g. "photo.jpg" gives ".jpg".
	    		String suffix = currentUriLastSegment.substring(currentUriLastSegment.lastIndexOf("."));
	    		String filenameBase;

	    		// For wallpaper the copy is named "wallpaper" plus the source extension, so
	    		// repeated uses give wallpaper.jpg, wallpaper1.jpg and so on; for sharing the
	    		// whole last segment is the base.
	    		if (forWallpaper)
	    		{
	    			if (currentUriLastSegment == null || "".equals(currentUriLastSegment)) {
		    			filenameBase = "wallpaper";
	    				suffix = ".jpg";
		    		} else {
	    				suffix = currentUriLastSegment.substring(currentUriLastSegment.lastIndexOf("."));
	    				filenameBase = "wallpaper";
		    		}
	    		} else {
		    		if (currentUriLastSegment == null || "".equals(currentUriLastSegment)) {
		    			filenameBase = "image";
	    				suffix = ".jpg";
		    		} else {
	    				filenameBase = currentUriLastSegment;
		    		}
	    		}
	    		
		    	File imagesFolder;
		    	// FROYO and later ask the platform for the public Pictures directory; older
		    	// releases build the same kind of path by hand under the external storage root.
		    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
		    	{
		    		imagesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Transformers Wallpaper");
		    	} else {
		    		imagesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Transformers Wallpaper");	    		
		    	}
		    	// The folder and any missing parents are created before a free name is looked for
		    	// inside it.
		    	if (!imagesFolder.exists()) imagesFolder.mkdirs();
		    	String destPath = imagesFolder.getAbsolutePath();
		    	
		    	if (destPath != null) {
			    	destPath = buildUniqueFileUri(destPath, filenameBase, suffix);
		    	}

		    	if (destPath != null)
		    	{
		    		result = Uri.parse(destPath);
		    		if (result != null) destFile = new File(result.getPath());
		    	}
	    	}
	    	
	    	if (destFile != null)
	    	{
    			AssetFileDescriptor assetFd;
    			try
    			{
	    			// The source is opened as an asset file descriptor using the asset-relative
	    			// path from getPhotoPath.
	    			assetFd = getResources().getAssets().openFd(sourcePath);
	    			copyAssetToFile(assetFd, destFile);
					// The scanner broadcast lets the media store index the new copy, which
					// setAsWallpaper later looks up by its path.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
				}
    			catch (IOException e)
	    		{
					e.printStackTrace();
					// The partly written file is removed and null returned, so callers show the
					// failure toast instead of using a broken copy.
					destFile.delete();
					result = null;
				}
	    	}    	
	    }
    	return result;
    }

    private static String buildUniqueFileUri(String path, String basename, String suffix) {
    	String filename = basename + suffix;
    	File f = new File(path, filename);
    	int i = 0;
    	while (f.exists()) {
    		i += 1;
    		filename = basename + i + suffix;
    		f = new File(path, filename);
    	}
    	return "file://" + path + File.separator + filename;
    }
    
    /**
     * Copies in 8 KB chunks until read returns -1; the streams are closed in finally whether or
     * not the copy fails, and any IOException is logged and rethrown so prepareImageUri can delete
     * the file.
     */
    private static void copyAssetToFile(AssetFileDescriptor inFd, File destFile) throws IOException {
    
        BufferedInputStream inFdInputStream = null;
        BufferedOutputStream outStream = null;
        try {
            byte[] buffer = new byte[8192];
            inFdInputStream = new BufferedInputStream(inFd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(destFile));
            int count;
            while ((count = inFdInputStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
	        try {
	            if (inFdInputStream != null) inFdInputStream.close();
	            if (outStream != null) outStream.close();
	        }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    /**
     * Looks up the file name at index in the photo_files array and prefixes the same asset folder
     * as PHOTO_FILE_BASE; an empty entry yields an empty string, and an index past the array
     * throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int index)
    {
        String[] assetPaths = getResources().getStringArray(R.array.Gallery151804_photo_files);
        String result = "";
        if (assetPaths[index] != "") result = "Gallery151804/gallery_798045_542273_151804/" + assetPaths[index];
        return result;
    }

    /**
     * Works in two ways. It streams the asset straight into WallpaperManager, or it copies the
     * asset to storage, finds or creates its media-store row and offers that URI to apps through
     * an ACTION_ATTACH_DATA chooser.
     */
    private void setAsWallpaper(int index)
    {
        InputStream photoFdInputStream = null;
        
        if (wallpaperEnabled) {
	        // The direct stream is used only before GINGERBREAD and only when no rating prompt
	        // exists; every other case takes the chooser route below.
	        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !RatingPrompt.isAvailable())
	        {
		        String fileUri = getPhotoPath(index);
		        if (fileUri != "")
		        {
			        try
			        {
			        	// Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
			        	// follows shows the success toast; reset on failure so a later change made
			        	// elsewhere shows none.
			        	wallpaperPending = true;
			            photoFdInputStream = getResources().getAssets().open(fileUri);
			            try
			            {
			                WallpaperManager.getInstance(Gallery151804.this).setStream(photoFdInputStream);
			            }
			            finally
			            {
			                photoFdInputStream.close();
			            }
			            getActivityTitleForAnalytics();
			        }
			        catch (IOException e2) {
			        	wallpaperPending = false;
			            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			        }
		        }
	        }
	        else
	        {
	        	if (wallpaperEnabled) {
			        String fileUri = getPhotoPath(index);
			        if (fileUri != "")
			        {        
				        Cursor c;
				        Uri uri = null;
		
		                // wallpaperEnabled is true on this branch, so the copy gets the
		                // "wallpaper" file name.
		                Uri contentUri = prepareImageUri(index, wallpaperEnabled);
		                if (contentUri == null)
		                {
		                	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		                	return;
		                }
		                File imageFile = new File(contentUri.getPath());
	    			    
				        final String imageFilePath = imageFile.getAbsolutePath();
				        // Finds the media-store row whose DATA column equals the copy's absolute
				        // path; if the scanner has already indexed it, that row's content URI is
				        // reused, otherwise a row holding only the path is inserted.
				        c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { imageFilePath }, null);        
				        if (c != null && c.moveToFirst()) {
				            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
				            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));        
				        }
				        else if (imageFile.exists()) {
				            ContentValues values = new ContentValues();
				
				            values.put(MediaStore.Images.Media.DATA, imageFilePath);
				            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				        }        
				        // The cursor is closed after both the lookup and the insert branch, since
				        // the insert does not need it.
				        if (c != null) c.close();
				        if (uri != null) {
				            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				            wallpaperIntent.setDataAndType(uri, "image/*");
				            wallpaperIntent.putExtra("mimeType", "image/*");
				            // The grant flags let the app chosen by the user open the content URI.
				            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				            wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				            Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
				            // NEW_TASK lets the chosen app start in its own task.
				            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    		getActivityTitleForAnalytics();
		
				            try
				            {
				                startActivity(chooserIntent);
				            }
				            catch (ActivityNotFoundException e) {
				                // No app handles ACTION_ATTACH_DATA: a rating prompt is shown if
				                // one exists, otherwise the direct stream below is tried instead.
				                if (RatingPrompt.isAvailable()) {
				                    RatingPrompt.show(Gallery151804.this);
				                }
				                else {
							        try
							        {
								        if (fileUri != "")
								        {
									        try
									        {
									        	// Same direct path as above, with the pending flag
									        	// driving the receiver's toast.
									        	wallpaperPending = true;
									            photoFdInputStream = getResources().getAssets().open(fileUri);
									            try
									            {
									                WallpaperManager.getInstance(Gallery151804.this).setStream(photoFdInputStream);
									            }
									            finally
									            {
									                photoFdInputStream.close();
									            }
									            getActivityTitleForAnalytics();
									        }
									        catch (IOException e2) {
									        	wallpaperPending = false;
									            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									        }   
								        }
								    }
								    catch (NullPointerException e2)
								    {
								    	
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperReceiver, wallpaperChangedFilter);
        if (themeId == -1) {
            this.themeId = CategoryResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery151804_activity_title);

        recyclerView = findViewById(R.id.recycler);
		
		if (recyclerView != null)
		{
	        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	        Display display = wm.getDefaultDisplay();

	        // Example, 1000x1800 display: itemSize = min(333, 600) = 333 and spanCount = 1000/333
	        // = 3.
	        itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	        spanCount = display.getWidth() / itemSize;
			// Integer division dropped the remainder (3 < 3.003 in the example), so one column is
			// added and cells shrink to 1000/4 = 250 px instead of leaving a gap; a width of 1080
			// with 360 px cells divides exactly and stays at 3 columns.
			if (spanCount < (double) display.getWidth() / itemSize) {
				++spanCount;
			}
		    // resize the items so the grid can fill the screen
		    itemSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

	    	// layoutType is 1 here, so the grid is built; every other value gives a vertical list.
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
			
			// The activity is passed as the PhotoClickListener, so a tap on a cell ends in
			// openPhoto.
			adapter = new PhotoAdapter(this, itemSize, this);
			
			// The 4 dp spacing is added only for the grid layout.
			if (layoutType == 1) {
				float gridMarginDp = 4.0f;
				SpacingDecoration itemDecoration = new SpacingDecoration(this, gridMarginDp);
				recyclerView.addItemDecoration(itemDecoration);
			}
			
	        recyclerView.setAdapter(adapter);
		}
		
		LinearLayout bannerLayout = findViewById(R.id.contentAdLayout);
        AdLoader.load(this, bannerLayout);

    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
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
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * The menu item id holds the adapter position set in onCreateContextMenu, and the group id
     * picks the action: 1 sets the wallpaper, 3 shares, and 2 does nothing.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
	    boolean result = true;
        int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
	        switch (item.getGroupId()) {
	        case 1:
	        	if (wallpaperEnabled) {
	        		// Check if we have write permission
	        		permissionRequestCode = 2;
	        		pendingItemId = position;
	        		int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	        		if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
	        			// With a rationale, the request is made only when the user presses OK;
	        			// Cancel leaves pendingItemId stored but nothing runs.
	        			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	        				String permissionRationale = getString(R.string.file_save_permission_request);
	        				DialogInterface.OnClickListener permissionRationaleListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery151804.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										break;
									}
								}
	        				};
	        				new AlertDialog.Builder(this)
	        				.setMessage(permissionRationale)
	        				.setPositiveButton(android.R.string.ok, permissionRationaleListener)
	        				.setNegativeButton(android.R.string.cancel, permissionRationaleListener)
	        				.create()
	        				.show();
	        			} else {
	        				// The literal 2 matches the code that onRequestPermissionsResult
	        				// handles.
	        				ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
	        			}
	        		} else {
	                    // With the permission already granted, the wallpaper is set at once for
	                    // the stored position.
	                    setAsWallpaper(pendingItemId);
	        		}
	        	}
	            break;
	        case 2:
	        	break;
	        case 3:
	        	if (shareEnabled) {
	            	Intent shareIntent = null;

	            	if (shareEnabled) {
		        		shareIntent = new Intent(Intent.ACTION_SEND);
		        		shareIntent.setType("image/jpeg");

				        String fileUri = getPhotoPath(position);
				        if (fileUri != "")
				        {        
				        	// The stream URI names the app's FileAssetProvider authority followed
				        	// by the asset path, so the receiving app reads the asset through that
				        	// provider and no copy on storage is made.
				        	shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.selreno.co.provider.FileAssetProvider/" + fileUri));
					        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
				        }
				        else
				        {
				        	shareIntent = null;
				        }

					}

	            	if (shareIntent != null) {
	            		startActivity(shareIntent);
	            	}        
	        	}
	            break;
	        default:
	            result = super.onContextItemSelected(item);
	        }
        } else {
        	// Items with no valid position are passed on unhandled.
        	result = super.onContextItemSelected(item);
        }
        return result;
    }

    /**
     * Thumbnails come from the photo_index_files array, while the actions read photo_files through
     * getPhotoPath; the same position indexes both arrays.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        Resources resources;
        int photoIndexArrayId = R.array.Gallery151804_photo_index_files;
        String[] fileNames;
        private PhotoClickListener clickListener;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener)
        {
            this.inflater = LayoutInflater.from(context);
            // imageLoader is declared below with a null initializer, but field initializers run
            // before the constructor body, so this assignment is the value that stays.
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(photoIndexArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final RecyclerView.ViewHolder 
		onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
        }

        @Override 
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) 
        {
        	PhotoViewHolder vh = (PhotoViewHolder) viewHolder;

        	if (vh != null && vh.thumbnail != null) {
                // The path is stored as the view's tag before the load; when loadDrawable returns
                // a drawable at once, it is shown directly and the tag is cleared, otherwise cb
                // receives the result.
                String assetLocationPath = PHOTO_FILE_BASE + fileNames[position];
                ImageCallback cb = new ImageCallback(vh.thumbnail, assetLocationPath);
                vh.thumbnail.setTag(assetLocationPath);
        		BitmapDrawable result = imageLoader.loadDrawable(assetLocationPath, cb);
                if (result != null) {
        			vh.thumbnail.setImageDrawable(result);
        			vh.thumbnail.setTag(null);
        		}
	        }
        }
        
	    @Override
	    public final int getItemCount() {
	        return fileNames.length;
	    }
	    
        /**
         * Static, so it reads only the static flags of the outer activity and reaches it through
         * the listener it is given.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;
            
            public PhotoViewHolder(View view, int thumbnailSize, PhotoClickListener clickListener)
            {
            	super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                // The long-press menu is attached only when at least one action is enabled.
                if (wallpaperEnabled || shareEnabled) {
                	view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                {
	    	        // Forces a square thumbnail of the computed cell size; the params type assumes
	    	        // the thumbnail's parent is a LinearLayout.
	    	        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
	    	        thumbnail.setLayoutParams(lp);
                }
            }

            @Override public final void onClick(View v)
            {
                if (clickListener != null)
                {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item waits
                    // for layout; it is passed on unchanged.
                    final int position = getAdapterPosition();
                    clickListener.openPhoto(position);
                }
            }
            
            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            	final int position = getAdapterPosition();
	            menu.setHeaderTitle(R.string.photo_context_menu_title);
	            // option group 1: set as wallpaper
	            if (wallpaperEnabled) {
	                // The position becomes the item id that onContextItemSelected reads back; a
	                // NO_POSITION id there goes to the superclass.
	                menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
	            }
	            // option group 3: share 
	            if (shareEnabled) {
	            	menu.add(3, position, 0, R.string.photo_context_menu_share);
        		}
            }
            
        }

		private ImageLoader imageLoader = null;
    }

    private static final String PHOTO_FILE_BASE = "Gallery151804/gallery_798045_542273_151804/";

    /**
     * Inner rather than static so it can read and clear wallpaperPending; it fires on every
     * wallpaper change but toasts only when that flag is set.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
        	if (wallpaperPending) {
	            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	            wallpaperPending = false;
        	}
        }
    }

    @Override
    public final void openPhoto(int index) {
        try {
            Class<?> detailClass = Class.forName("com.selreno.co.Gallery151804_Content");
			Intent photoIndexIntent = new Intent(this, detailClass);
			photoIndexIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			photoIndexIntent.putExtra("index_position", index);
            Navigator.startActivity(this, photoIndexIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
    @Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery151804_activity_title);
	}

	@Override
    public void onRequestPermissionsResult(int requestCode,
	                                     String permissions[],
	                                     int[] grantResults) {
	    // Only code 2, the storage request made for the wallpaper action, is handled here; every
	    // other code goes to the superclass.
	    switch (requestCode) {
	        case 2: {
		        // If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
		            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
		            setAsWallpaper(pendingItemId);
		        }
		        break;
			}
			default:
				super.onRequestPermissionsResult(requestCode,
		                                   permissions,
		                                   grantResults);
	    }
	}
	
	@Override
    protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected boolean isParentReachable() {
	    // Whether the parent screen can be reached is left to the shared helper, given the
	    // "material" value.
	    return activityHelper.isParentReachable(this, "material");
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
}
