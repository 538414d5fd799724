/*
 * Binds the full-size photo screen to album Gallery151804: its parent screen, asset folder, photo
 * file list and title.
 */
package com.selreno.co;

/**
 * One photo of the album Gallery151804.
 */
public class Gallery151804_Content extends PhotoContentActivity {
    public Gallery151804_Content() {
        super(Gallery151804.class, "Gallery151804/gallery_798045_542273_151804/",
                R.array.Gallery151804_photo_files, R.string.Gallery151804_activity_title);
    }
}
