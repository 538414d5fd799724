/*
 * Follows a tap on an album's second thumbnail to the full-size photo screen and back up again.
 */
package com.selreno.co;

import static com.selreno.co.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoContentTest {
    @Test
    public void tappingSecondThumbnailShowsSecondPhotoAndUpReturns() throws Exception {
        Gallery151805 album = open(Gallery151805.class);
        thumbnail(album, 1).performClick();
        Intent tap = shadowOf(album).getNextStartedActivity();
        assertEquals(Gallery151805_Content.class.getName(), tap.getComponent().getClassName());
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // Starting the photo screen with the captured intent carries over its index extra, so the
        // screen shows the second entry.
        Gallery151805_Content photo = Robolectric.buildActivity(Gallery151805_Content.class, tap).setup().get();
        assertEquals(album.getString(R.string.Gallery151805_activity_title), photo.getTitle());
        ImageView view = photo.findViewById(R.id.photo);
        // Position 1 must map to photo_02.jpg, the second photo of album Gallery151805.
        assertTrue(((BitmapDrawable) view.getDrawable()).getBitmap()
                .sameAs(picture("Gallery151805/gallery_798045_542273_151805/photo_02.jpg")));

        shadowOf(photo).clickMenuItem(android.R.id.home);
        assertTrue(photo.isFinishing());
        // As a detail screen, the photo only finishes on up; it starts nothing, which leaves the
        // album underneath showing.
        assertNull(shadowOf(photo).getNextStartedActivity());
    }
}
