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

    /** The album screen this photo belongs to. */
    protected abstract Class<?> getAlbumClass();

    /** The album's folder under the assets, ending in "/". */
    protected abstract String getAlbumFolder();

    protected abstract int getPhotoFilesArrayId();

    protected abstract int getTitleId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getTitleId());

        int index = getIntent().getIntExtra("index_position", 0);
        String path = getAlbumFolder() + getResources().getStringArray(getPhotoFilesArrayId())[index];
        ImageView photo = (ImageView) findViewById(R.id.photo);
        try (InputStream in = getAssets().open(path)) {
            photo.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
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
        return new String[] { getAlbumClass().getName() };
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(getTitleId());
    }
}
