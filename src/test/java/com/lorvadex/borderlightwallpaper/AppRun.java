/*
 * Starts at LauncherActivity and follows its start to MainActivity. It then idles the main looper
 * until both wallpaper strips have titles and every attached item has a thumbnail. After printing
 * each strip's titles, it renders the window's decor view into an ARGB bitmap and writes it as PNG
 * to target/home-screen.png.
 */
package com.lorvadex.borderlightwallpaper;

import static com.lorvadex.borderlightwallpaper.AppTestCase.next;
import static com.lorvadex.borderlightwallpaper.AppTestCase.texts;
import static com.lorvadex.borderlightwallpaper.AppTestCase.waitUntil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvadex.borderlightwallpaper.ui.activity.LauncherActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app as its users start it, with Robolectric as its host: run by run-app.sh (mvn -Pstart
 * test) once the stand-in server is up. Prints the home screen's wallpaper titles and saves a
 * screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRun {

    /**
     * The qualifiers fix a 360 x 640 dp screen at xhdpi, 2 px per dp, which gives a 720 x 1280 px
     * screen for the screenshot.
     */
    @Test
    public void run() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        MainActivity home = next(launcher, MainActivity.class);
        View screen = home.getWindow().getDecorView();
        // Titles are checked first because thumbnailsShown is true for a strip with no children,
        // so waiting on thumbnails alone could pass before any item is laid out.
        waitUntil(() -> !texts(home.findViewById(R.id.viewDownloadWallpaperListView), R.id.tvWallpaperTitle).isEmpty()
                && !texts(home.findViewById(R.id.viewLatestWallpaperListView), R.id.tvWallpaperTitle).isEmpty());
        // Thumbnails arrive from the server through Glide.
        waitUntil(() -> thumbnailsShown(home.findViewById(R.id.viewDownloadWallpaperListView))
                && thumbnailsShown(home.findViewById(R.id.viewLatestWallpaperListView)));

        System.out.println("Premium: " + texts(home.findViewById(R.id.viewDownloadWallpaperListView), R.id.tvWallpaperTitle));
        System.out.println("Latest: " + texts(home.findViewById(R.id.viewLatestWallpaperListView), R.id.tvWallpaperTitle));

        // Sized from the decor view, which must already be laid out; the waits above idle the main
        // looper, and that runs the layout passes.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/home-screen.png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Checks only the child views currently attached to the strip, casting each one's
     * viewWallpaper to ImageView; an item without that id would throw.
     */
    private static boolean thumbnailsShown(RecyclerView strip) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((ImageView) strip.getChildAt(i).findViewById(R.id.viewWallpaper)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }
}
