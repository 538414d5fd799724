package com.selreno.co;

/**
 * One photo of the album Gallery151806.
 */
public class Gallery151806_Content extends PhotoContentActivity {
    @Override
    protected Class<?> getAlbumClass() {
        return Gallery151806.class;
    }

    @Override
    protected String getAlbumFolder() {
        return "Gallery151806/gallery_798045_542273_151806/";
    }

    @Override
    protected int getPhotoFilesArrayId() {
        return R.array.Gallery151806_photo_files;
    }

    @Override
    protected int getTitleId() {
        return R.string.Gallery151806_activity_title;
    }
}
