/*
 * Drives the wallpaper choice of the long-press menu under Robolectric. It covers saving the photo
 * into a folder under the public Pictures directory and handing its media-store row to a set-as
 * chooser. It also covers asking for write permission when it is missing, explaining first when a
 * rationale is due, and setting the wallpaper directly when no app handles the chooser. Tests
 * create media rows through indexed first, so the app finds each saved file by its path.
 */
package com.selreno.co;

import static com.selreno.co.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The one permission the wallpaper choice asks for; the request results below are replayed
     * with it.
     */
    private static final String[] WRITE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The file where the app is expected to save a wallpaper copy, in its own folder under the
     * public Pictures directory.
     */
    private static File saved(String name) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Transformers Wallpaper");
        return new File(folder, name);
    }

    /**
     * Gives the media index a row for the saved file, as the media scanner does. Robolectric's
     * MediaStore refuses _data on insert, as Android 10 does for apps that target it, so the app's
     * own insert (allowed at its target, 28) can't run here and the tests take its look-up branch.
     */
    private Uri indexed(String name) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Transformers Wallpaper");
        // The row is created by insert and then given its file path by a separate update, the only
        // way the path gets stored here.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        row.clear();
        row.put(MediaStore.MediaColumns.DATA, saved(name).getAbsolutePath());
        app.getContentResolver().update(uri, row, null, null);
        return uri;
    }

    @Test
    public void eachChoiceSavesANewCopyAndOffersItsMediaStoreRow() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // Both rows exist before any save, so each saved copy finds a matching row.
        indexed("wallpaper.jpg");
        Uri second = indexed("wallpaper1.jpg");
        Gallery151804 album = open(Gallery151804.class);
        byte[] photo = asset("Gallery151804/gallery_798045_542273_151804/photo_01.jpg");

        choose(album, 0, R.string.photo_context_menu_wallpaper);
        assertNotNull(shadowOf(album).getNextStartedActivity());
        // A second choice must not overwrite the first: the files asserted below show a
        // wallpaper1.jpg next to wallpaper.jpg.
        choose(album, 0, R.string.photo_context_menu_wallpaper);
        Intent chooser = shadowOf(album).getNextStartedActivity();

        assertArrayEquals(photo, Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        assertArrayEquals(photo, Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals("image/*", attach.getStringExtra("mimeType"));
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Only the two grant bits are compared, so any other flags on the intent don't matter.
        assertEquals(grants, attach.getFlags() & grants);
        // The chooser must offer the row of the newest copy, wallpaper1.jpg, not the row of the
        // first copy.
        assertEquals(second, attach.getData());
    }

    @Test
    public void withoutPermissionItAsksAndOnlyAGrantSaves() throws Exception {
        indexed("wallpaper.jpg");
        Gallery151805 album = open(Gallery151805.class);
        choose(album, 1, R.string.photo_context_menu_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(album).getLastRequestedPermission();
        // 2 is the request code the app uses, and the results below are delivered under it.
        assertEquals(2, request.requestCode);
        assertArrayEquals(WRITE, request.requestedPermissions);
        // Clears any started activity, so the null check after the refusals sees only what they
        // start.
        shadowOf(album).getNextStartedActivity();

        album.onRequestPermissionsResult(2, WRITE, new int[] { PackageManager.PERMISSION_DENIED });
        // A denial and an empty result array, which Android delivers when the request is
        // cancelled, must both leave nothing saved.
        album.onRequestPermissionsResult(2, WRITE, new int[0]);
        assertFalse(saved("wallpaper.jpg").exists());
        assertNull(shadowOf(album).getNextStartedActivity());

        // The grant is made on the app first, so the permission really is held when the granted
        // result is delivered.
        shadowOf(app).grantPermissions(WRITE);
        album.onRequestPermissionsResult(2, WRITE, new int[] { PackageManager.PERMISSION_GRANTED });
        assertArrayEquals(asset("Gallery151805/gallery_798045_542273_151805/photo_02.jpg"),
                Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        assertNotNull(shadowOf(album).getNextStartedActivity());
    }

    @Test
    public void rationaleDialogExplainsAndItsPositiveButtonAsks() {
        // Makes the platform report that a rationale is due, so choosing wallpaper shows an
        // explanation dialog before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE[0], true);
        Gallery151806 album = open(Gallery151806.class);
        choose(album, 0, R.string.photo_context_menu_wallpaper);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(album.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling the dialog must not request the permission.
        assertNull(shadowOf(album).getLastRequestedPermission());

        choose(album, 0, R.string.photo_context_menu_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, shadowOf(album).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppItSetsTheWallpaperAndToastsOnce() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, which models a device without a set-as app.
        shadowOf(app).checkActivities(true);
        indexed("wallpaper.jpg");
        Gallery151807 album = open(Gallery151807.class);
        // A wallpaper change that the app did not make must not show a toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(0, ShadowToast.shownToastCount());

        choose(album, 2, R.string.photo_context_menu_wallpaper);
        // The system wallpaper must now be the third photo's decoded bitmap.
        assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM)
                .sameAs(picture("Gallery151807/gallery_798045_542273_151807/photo_03.jpg")));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two change broadcasts after a single set must produce only one success toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(album.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
