/*
 * Reads which photo to show from the starting intent, builds its asset path from the album folder
 * the subclass passes in, and decodes it into the photo view. As a detail screen with a reachable
 * parent, its up arrow only finishes it, returning to the album below.
 */
package com.selreno.co;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one album photo full size: the entry at the "index_position" extra of the album's
 * photo_files array. Each album's GalleryNNNNNN_Content names its album.
 */
public abstract class PhotoContentActivity extends AndromoActivity {

    private final Class<?> albumClass;
    private final String albumFolder;
    private final int photoFilesArrayId;
    private final int titleId;

    /**
     * @param albumFolder the album's folder under the assets, ending in "/"
     */
    protected PhotoContentActivity(Class<?> albumClass, String albumFolder, int photoFilesArrayId, int titleId) {
        this.albumClass = albumClass;
        this.albumFolder = albumFolder;
        this.photoFilesArrayId = photoFilesArrayId;
        this.titleId = titleId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);

        // A missing extra means the first photo; an index past the end of the photo_files array
        // throws on the next line.
        int index = getIntent().getIntExtra("index_position", 0);
        // For example, folder "Gallery151805/gallery_798045_542273_151805/" plus an entry such as
        // "photo_02.jpg" gives the asset path opened below.
        String path = albumFolder + getResources().getStringArray(photoFilesArrayId)[index];
        // The view exists by now because the base onCreate has already called setContentView().
        ImageView photo = findViewById(R.id.photo);
        try (InputStream in = getAssets().open(path)) {
            photo.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A read failure is only logged, and the photo view stays empty.
            e.printStackTrace();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }

    @Override
    protected boolean isParentReachable() {
        return true;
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
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[] { albumClass.getName() };
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }
}
