/*
 * Tests the downloaded-wallpapers screen by reaching it through the home screen's navigation
 * drawer, with PNG files written straight into the app's storage directory. Storage permissions
 * are granted before the home activity is built. Each test then writes the files it needs with
 * png(), opens the screen with openDownloads(), and polls the list's child count before it taps
 * any row. The helpers share the dir and home fields set in the @Before method, so every test
 * writes its files before it opens the screen it checks.
 */
package com.lorvadex.borderlightwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lorvadex.borderlightwallpaper.ui.activity.DownloadedActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.DownloadedPreviewActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.ImageWallpaperActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.MainActivity;
import com.lorvadex.borderlightwallpaper.utilities.StringUtilities;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public class DownloadedWallpapersTest extends AppTestCase {

    private MainActivity home;
    private File dir;

    /**
     * Runs before each test, so every test starts with both storage permissions held and a fresh
     * home screen.
     */
    @Before
    public void startHomeWithStoragePermissions() throws Exception {
        // The permissions are granted before any activity is built, so the home and downloads
        // screens see them from their first check.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Tests write into this directory and count its entries with dir.list(), so a test should
        // put only the files it means to count here.
        dir = StringUtilities.getAppDir(app());
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void listsOnlyStoredPngsOrTheEmptyStateThatLeadsToExplore() throws Exception {
        DownloadedActivity none = openDownloads();
        assertEquals(View.VISIBLE, none.findViewById(R.id.viewEmptyStateLayout).getVisibility());
        none.findViewById(R.id.viewExploreText).performClick();
        // The explore click's start request is polled for rather than read at once.
        waitUntil(() -> shadowOf(none).peekNextStartedActivity() != null);
        next(none, ImageWallpaperActivity.class);

        png("1.png", 90, 160);
        png("2.png", 90, 160);
        Files.writeString(new File(dir, "notes.txt").toPath(), "not a wallpaper");
        // A second downloads screen is opened because the first one was shown while the directory
        // was still empty.
        DownloadedActivity downloads = openDownloads();
        listOf(downloads, 2);
        assertEquals(View.GONE, downloads.findViewById(R.id.viewEmptyStateLayout).getVisibility());
    }

    @Test
    public void tapOpensThePreviewOfThatFile() throws Exception {
        // 160 x 90 is wider than it is tall, which is the only property the preview check relies
        // on.
        png("7.png", 160, 90);
        DownloadedActivity downloads = openDownloads();
        // With a single file in the list, the first row is that file.
        listOf(downloads, 1).getChildAt(0).findViewById(R.id.viewWallpaper).performClick();
        DownloadedPreviewActivity preview = next(downloads, DownloadedPreviewActivity.class);
        ImageView image = preview.findViewById(R.id.viewPreviewImage);
        // The preview loads its image asynchronously, so the drawable is polled for.
        waitUntil(() -> image.getDrawable() != null);
        // The wide file, whatever size Glide fitted it to.
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertTrue(shown.getWidth() > shown.getHeight());
    }

    @Test
    public void deleteAsksThenRemovesFileAndRowUntilTheEmptyState() throws Exception {
        png("1.png", 90, 160);
        png("2.png", 90, 160);
        DownloadedActivity downloads = openDownloads();
        RecyclerView list = listOf(downloads, 2);

        answerDelete(list, DialogInterface.BUTTON_NEGATIVE);
        // A negative answer leaves both files and both rows in place.
        assertEquals(2, dir.list().length);
        assertEquals(2, list.getChildCount());

        answerDelete(list, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, dir.list().length);
        // The file count is checked at once, but the row count is polled so the list has time to
        // update.
        waitUntil(() -> list.getChildCount() == 1);

        answerDelete(list, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, dir.list().length);
        // Deleting the last file brings the empty state back.
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.viewEmptyStateLayout).getVisibility());
    }

    @Test
    public void shareSendsTheFileThroughTheFileProvider() throws Exception {
        File file = png("5.png", 90, 160);
        DownloadedActivity downloads = openDownloads();
        listOf(downloads, 1).getChildAt(0).findViewById(R.id.ivIsShare).performClick();
        // The share intent is checked by the helper in WallpaperPreviewTest, so both tests hold
        // the same rules.
        WallpaperPreviewTest.assertSharesFile(shadowOf(downloads).getNextStartedActivity(), file);
    }

    @Test
    public void backGoesThroughTheInterstitialThenCloses() throws Exception {
        DownloadedActivity downloads = openDownloads();
        downloads.onBackPressed();
        // The interstitial is up: the screen closes once it is dismissed.
        assertFalse(downloads.isFinishing());
        waitUntil(downloads::isFinishing);
    }

    private DownloadedActivity openDownloads() {
        ((DrawerLayout) home.findViewById(R.id.viewDrawerLayout)).openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.viewNavigationLayout)).getMenu().performIdentifierAction(R.id.nav_download, 0);
        DownloadedActivity downloads = next(home, DownloadedActivity.class);
        // The storage permission check answers on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return downloads;
    }

    /**
     * Blocks until the list shows exactly the given number of rows, then returns the list so the
     * caller can reach its rows.
     */
    private static RecyclerView listOf(DownloadedActivity downloads, int rows) {
        RecyclerView list = downloads.findViewById(R.id.listWallpaper);
        waitUntil(() -> list.getChildCount() == rows);
        return list;
    }

    /**
     * Always acts on the first row, so every call in a test deletes whichever file is listed first
     * at that moment.
     */
    private static void answerDelete(RecyclerView list, int button) {
        list.getChildAt(0).findViewById(R.id.ivIsDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Idling runs the work posted by the button click before the caller makes its asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a black RGB PNG of the given size with the JVM's ImageIO. For example, 90 x 160 gives
     * a portrait file.
     */
    private File png(String name, int width, int height) throws Exception {
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }
}
