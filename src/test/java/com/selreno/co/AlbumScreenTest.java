/*
 * Checks the launcher and album grids under Robolectric. The launcher must open each album, each
 * thumbnail must show its own asset picture, and the up arrow must return to the launcher. A
 * reopened album must take its drawables from the loader's cache, and a load that finishes for a
 * recycled view must be dropped. Thumbnails load on the loader's thread, so the tests wait through
 * Screens.waitFor before reading pixels.
 */
package com.selreno.co;

import static com.selreno.co.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AlbumScreenTest {
    private static final String FOLDER = "Gallery151806/gallery_798045_542273_151806/";

    /**
     * Throws if no holder is laid out at that position, since the lookup then returns null.
     */
    private static ImageView image(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    private static Bitmap shown(ImageView view) {
        // Null means the thumbnail is still waiting for its load.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Waits until the loader has put a picture on every thumbnail of the grid. */
    private static void waitForThumbnails(RecyclerView grid) throws InterruptedException {
        waitFor(() -> {
            for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
                if (shown(image(grid, i)) == null) return false;
            }
            return true;
        });
    }

    @Test
    public void launcherOpensEachAlbum() {
        MainActivity main = open(MainActivity.class);
        ListView albums = main.findViewById(android.R.id.list);
        int[] titles = { R.string.Gallery151804_activity_title, R.string.Gallery151805_activity_title,
                R.string.Gallery151806_activity_title, R.string.Gallery151807_activity_title };
        assertEquals(4, albums.getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(main.getString(titles[i]), albums.getItemAtPosition(i));
            // Clicking row i should start ALBUMS[i]; getNextStartedActivity pops that start, so
            // each turn sees only its own.
            albums.performItemClick(albums.getChildAt(i), i, i);
            Intent started = shadowOf(main).getNextStartedActivity();
            // Builds the expected name: i = 0 gives com.selreno.co.Gallery151804, and i = 3 gives
            // Gallery151807.
            assertEquals("com.selreno.co.Gallery15180" + (4 + i), started.getComponent().getClassName());
        }
    }

    @Test
    public void albumShowsEachThumbnailsOwnPicture() throws Exception {
        Gallery151806 album = open(Gallery151806.class);
        assertEquals(album.getString(R.string.Gallery151806_activity_title), album.getTitle());
        RecyclerView grid = album.findViewById(R.id.recycler);
        String[] thumbs = album.getResources().getStringArray(R.array.Gallery151806_photo_index_files);
        assertEquals(thumbs.length, grid.getAdapter().getItemCount());
        waitForThumbnails(grid);
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < thumbs.length; i++) {
            Bitmap bitmap = shown(image(grid, i));
            // Each thumbnail must match the decoded asset named at the same index of
            // photo_index_files.
            assertTrue(bitmap.sameAs(picture(FOLDER + thumbs[i])));
            colours.add(bitmap.getPixel(1, 1));
        }
        // Distinct pixel colours mean no two thumbnails show the same picture, so a picture
        // delivered to the wrong view would fail here.
        assertEquals(thumbs.length, colours.size());
        assertEquals(android.view.View.GONE, album.findViewById(R.id.contentAdLayout).getVisibility());
    }

    @Test
    public void upArrowGoesToLauncher() {
        Gallery151807 album = open(Gallery151807.class);
        assertTrue((album.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Pressing home must start the launcher with CLEAR_TOP, so an existing launcher is reused,
        // and must finish the album.
        shadowOf(album).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(album).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(album.isFinishing());
    }

    @Test
    public void reopenedAlbumTakesThumbnailsFromTheCacheAtOnce() throws Exception {
        RecyclerView first = open(Gallery151805.class).findViewById(R.id.recycler);
        int count = first.getAdapter().getItemCount();
        // The first grid must finish every load, so each path is cached before the album opens
        // again.
        waitForThumbnails(first);
        RecyclerView again = open(Gallery151805.class).findViewById(R.id.recycler);
        for (int i = 0; i < count; i++) {
            ImageView view = image(again, i);
            // The second grid must show the very same drawable objects, served from the cache, and
            // must leave each view untagged.
            assertSame(image(first, i).getDrawable(), view.getDrawable());
            assertNull(view.getTag());
        }
    }

    @Test
    public void recycledViewIgnoresTheLoadItNoLongerWaitsFor() throws Exception {
        ImageLoader loader = ImageLoader.getInstance(RuntimeEnvironment.getApplication());
        String oldPath = "Gallery151807/gallery_798045_542273_151807/photo_03.jpg";
        String newPath = "Gallery151807/gallery_798045_542273_151807/photo_02.jpg";
        ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
        ImageView waiting = new ImageView(RuntimeEnvironment.getApplication());
        recycled.setTag(oldPath);
        // Null confirms the path was not cached, so a real background load is queued for the view
        // still tagged with oldPath.
        assertNull(loader.loadDrawable(oldPath, new ImageCallback(recycled, oldPath)));
        // Retagging before the load ends mimics a recycled view that now shows another photo.
        recycled.setTag(newPath);
        waiting.setTag(newPath);
        assertNull(loader.loadDrawable(newPath, new ImageCallback(waiting, newPath)));
        // The single worker finishes oldPath first, and the main thread runs callbacks in post
        // order. So once newPath has arrived, the old callback has already run and, seeing the new
        // tag, has done nothing.
        waitFor(() -> waiting.getDrawable() != null);
        assertNull(recycled.getDrawable());
    }
}
