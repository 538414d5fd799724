/*
 * Binds the full-size photo screen to album Gallery151806: its parent screen, asset folder, photo
 * file list and title.
 */
package com.selreno.co;

/**
 * One photo of the album Gallery151806.
 */
public class Gallery151806_Content extends PhotoContentActivity {
    public Gallery151806_Content() {
        super(Gallery151806.class, "Gallery151806/gallery_798045_542273_151806/",
                R.array.Gallery151806_photo_files, R.string.Gallery151806_activity_title);
    }
}
