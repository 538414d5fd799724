/*
 * Binds the full-size photo screen to album Gallery151807: its parent screen, asset folder, photo
 * file list and title.
 */
package com.selreno.co;

/**
 * One photo of the album Gallery151807.
 */
public class Gallery151807_Content extends PhotoContentActivity {
    public Gallery151807_Content() {
        super(Gallery151807.class, "Gallery151807/gallery_798045_542273_151807/",
                R.array.Gallery151807_photo_files, R.string.Gallery151807_activity_title);
    }
}
