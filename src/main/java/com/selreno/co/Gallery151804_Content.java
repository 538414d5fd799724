package com.selreno.co;

/**
 * One photo of the album Gallery151804.
 */
public class Gallery151804_Content extends PhotoContentActivity {
    @Override
    protected Class<?> getAlbumClass() {
        return Gallery151804.class;
    }

    @Override
    protected String getAlbumFolder() {
        return "Gallery151804/gallery_798045_542273_151804/";
    }

    @Override
    protected int getPhotoFilesArrayId() {
        return R.array.Gallery151804_photo_files;
    }

    @Override
    protected int getTitleId() {
        return R.string.Gallery151804_activity_title;
    }
}
