/*
 * Checks the share path of the thumbnail long-press menu from end to end, and checks that the
 * asset provider rejects a missing file.
 */
package com.selreno.co;

import static com.selreno.co.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void shareHandsOverThePhotosBytes() throws Exception {
        Gallery151806 album = open(Gallery151806.class);
        thumbnail(album, 2).performLongClick();
        idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(album.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
        ListView items = menu.getListView();
        assertEquals(album.getString(R.string.photo_context_menu_wallpaper), items.getItemAtPosition(0).toString());
        assertEquals(album.getString(R.string.photo_context_menu_share), items.getItemAtPosition(1).toString());

        // choose long-presses again and picks share by its text, so it does not depend on the
        // order checked above.
        choose(album, 2, R.string.photo_context_menu_share);
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = album.getContentResolver().openInputStream(stream)) {
            // Reading the stream through the content resolver must give the exact bytes of the
            // third photo, the one long-pressed at position 2.
            assertArrayEquals(asset("Gallery151806/gallery_798045_542273_151806/photo_03.jpg"), in.readAllBytes());
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void missingAssetIsNotFound() throws Exception {
        Gallery151806 album = open(Gallery151806.class);
        // The provider's failure to open the asset reaches the caller as FileNotFoundException,
        // which this test expects.
        album.getContentResolver().openInputStream(
                Uri.parse("content://com.selreno.co.provider.FileAssetProvider/Gallery151806/none.jpg"));
    }
}
