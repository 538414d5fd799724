/*
 * Binds the full-size photo screen to album Gallery151805: its parent screen, asset folder, photo
 * file list and title.
 */
package com.selreno.co;

/**
 * One photo of the album Gallery151805.
 */
public class Gallery151805_Content extends PhotoContentActivity {
    public Gallery151805_Content() {
        super(Gallery151805.class, "Gallery151805/gallery_798045_542273_151805/",
                R.array.Gallery151805_photo_files, R.string.Gallery151805_activity_title);
    }
}
