/*
 * Holds helpers shared by the tests. open builds an activity and idles the main looper. waitFor
 * polls until background image loads have reached the main thread. choose drives the thumbnails'
 * long-press menu. asset and picture read the expected raw bytes or decoded image straight from
 * the app's assets.
 */
package com.selreno.co;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** Drives the app's screens as a person would, for the tests. */
final class Screens {
    private Screens() {
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup takes the activity through create, start and resume and makes it visible.
        T activity = Robolectric.buildActivity(screen).setup().get();
        // Runs work already posted to the main looper, such as layout passes and delivered image
        // callbacks.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds: the loader works on a thread of its own. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds in all, each followed by running the
        // posted main-thread work.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // Fails the test if the condition never held.
        assertTrue(condition.getAsBoolean());
    }

    static View thumbnail(Activity album, int position) {
        RecyclerView grid = album.findViewById(R.id.recycler);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses the thumbnail and picks the menu item with that text. */
    static void choose(Activity album, int position, int itemText) {
        thumbnail(album, position).performLongClick();
        idle();
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(album.getString(itemText))) {
                // There is no break: every item whose text matches is clicked, and a null view is
                // passed.
                items.performItemClick(null, i, i);
            }
        }
        idle();
    }

    static byte[] asset(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    static Bitmap picture(String path) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
