package com.selreno.co;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app's launcher on Robolectric, the host here: prints the albums it lists and saves a
 * picture of its screen as target/launcher.png. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launcher() throws Exception {
        MainActivity main = Screens.open(MainActivity.class);
        ListView albums = main.findViewById(android.R.id.list);
        for (int i = 0; i < albums.getCount(); i++) {
            System.out.println(albums.getItemAtPosition(i));
        }
        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/launcher.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/launcher.png");
    }
}
