package com.selreno.co;

/**
 * One photo of the album Gallery151805.
 */
public class Gallery151805_Content extends PhotoContentActivity {
    @Override
    protected Class<?> getAlbumClass() {
        return Gallery151805.class;
    }

    @Override
    protected String getAlbumFolder() {
        return "Gallery151805/gallery_798045_542273_151805/";
    }

    @Override
    protected int getPhotoFilesArrayId() {
        return R.array.Gallery151805_photo_files;
    }

    @Override
    protected int getTitleId() {
        return R.string.Gallery151805_activity_title;
    }
}
