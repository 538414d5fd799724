package com.selreno.co;

/**
 * One photo of the album Gallery151807.
 */
public class Gallery151807_Content extends PhotoContentActivity {
    @Override
    protected Class<?> getAlbumClass() {
        return Gallery151807.class;
    }

    @Override
    protected String getAlbumFolder() {
        return "Gallery151807/gallery_798045_542273_151807/";
    }

    @Override
    protected int getPhotoFilesArrayId() {
        return R.array.Gallery151807_photo_files;
    }

    @Override
    protected int getTitleId() {
        return R.string.Gallery151807_activity_title;
    }
}
