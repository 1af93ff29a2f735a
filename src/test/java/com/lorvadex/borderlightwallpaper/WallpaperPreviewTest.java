/*
 * Tests the wallpaper preview reached from the home strips. They cover image loading that enables
 * the buttons, and the premium badge. They cover a free download through the interstitial and then
 * "Set As", and a premium download only after the ad its dialog offers. They also cover sharing
 * with storage permissions, and favourites across card, preview, favourites screen and database.
 * clickCard must run first in a test because it builds the home activity and stores it in the home
 * field, which openPreview, openFavorites and the card-heart lookup then use. Download tests first
 * check with notStored that the expected file is absent, then check the provider uri that the app
 * offers for it.
 */
package com.lorvadex.borderlightwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lorvadex.borderlightwallpaper.base.BaseApplication;
import com.lorvadex.borderlightwallpaper.network.model.ImageWallpaper;
import com.lorvadex.borderlightwallpaper.network.offline.DBHelper;
import com.lorvadex.borderlightwallpaper.ui.activity.FavoriteActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.ImageWallpaperActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.MainActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.WallpaperPreviewActivity;
import com.lorvadex.borderlightwallpaper.utilities.StringUtilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

public class WallpaperPreviewTest extends AppTestCase {

    /**
     * Short names for the two home strip ids; clickCard picks the card index from which one is
     * passed.
     */
    private static final int PREMIUM = R.id.viewDownloadWallpaperListView, LATEST = R.id.viewLatestWallpaperListView;
    /** The latest strip's first free wallpaper: the two newest are premium. */
    private static final int FREE_CARD = 2;

    /**
     * Set by each clickCard call; a test that opens a second preview replaces it with a new home.
     */
    private MainActivity home;

    @Test
    public void previewShowsImageResolutionAndPremiumBadgeAndEnablesButtonsOnceLoaded() {
        clickCard(LATEST);
        // Not laid out yet, so Glide has not started on the image.
        ActivityController<WallpaperPreviewActivity> screen = Robolectric.buildActivity(WallpaperPreviewActivity.class,
                shadowOf(home).getNextStartedActivity()).create().start().resume();
        WallpaperPreviewActivity free = screen.get();
        int[] buttons = {R.id.viewDownloadText, R.id.viewShareWallpaperImage, R.id.viewFavoriteImage};
        // Before the image loads, none of the three buttons has a click listener.
        for (int button : buttons) {
            assertFalse(free.findViewById(button).hasOnClickListeners());
        }
        // visible() lays the screen out so the image load begins; the buttons are checked again
        // once the image is set.
        waitForImage(screen.visible().get());
        for (int button : buttons) {
            assertTrue(free.findViewById(button).hasOnClickListeners());
        }
        // The resolution text shows the wallpaper extra's resolution as is.
        assertEquals(wallpaper(free).getResolution(), text(free, R.id.viewResolutionText));
        assertFalse(wallpaper(free).getPremium());
        // A free wallpaper leaves the badge INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, free.findViewById(R.id.viewPremiumImage).getVisibility());

        // The first premium card opens a second preview, replacing the home field.
        WallpaperPreviewActivity premium = openPreview(PREMIUM);
        assertTrue(wallpaper(premium).getPremium());
        assertEquals(View.VISIBLE, premium.findViewById(R.id.viewPremiumImage).getVisibility());
    }

    @Test
    public void freeDownloadAfterInterstitialThenSetAsOffersTheFile() throws Exception {
        WallpaperPreviewActivity preview = openPreview(LATEST);
        // The downloaded file is expected as <id>.png in the app directory and must not exist yet.
        File file = notStored(preview);
        assertEquals("Download", text(preview, R.id.viewDownloadText));

        preview.findViewById(R.id.viewDownloadText).performClick();
        // No dialog may be shown yet: the progress dialog only opens after the interstitial.
        assertNull("the interstitial comes first", ShadowDialog.getLatestDialog());
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> "Set As".equals(text(preview, R.id.viewDownloadText)));
        // The progress bar ends at 100 and its dialog is closed once the button reads "Set As".
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.prbDownloadProgress)).getProgress());
        assertFalse(progress.isShowing());
        assertTrue(file.length() > 0);

        // With the file now stored, the same button offers a chooser wrapping ATTACH_DATA for that
        // file.
        preview.findViewById(R.id.viewDownloadText).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertProviderUriFor(file, setAs.getData());
    }

    @Test
    public void premiumDownloadsOnlyAfterTheAdItsDialogOffers() throws Exception {
        WallpaperPreviewActivity preview = openPreview(PREMIUM);
        File file = notStored(preview);

        // The connection is lost while the dialog asks: the ad can't load, nothing is downloaded.
        Dialog ask = clickDownload(preview);
        // Going offline after the dialog is shown means only the ad load can fail.
        setOnline(false);
        ask.findViewById(R.id.viewWatchAdText).performClick();
        waitUntil(() -> "try again".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is not the progress dialog, so no download began.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.prbDownloadProgress));
        assertFalse(file.exists());

        setOnline(true);
        clickDownload(preview).findViewById(R.id.viewWatchAdText).performClick();
        // Right after the click the latest dialog is still not the progress dialog, because the ad
        // plays before the download.
        assertNull("the ad comes first", ShadowDialog.getLatestDialog().findViewById(R.id.prbDownloadProgress));
        waitUntil(() -> "Set As".equals(text(preview, R.id.viewDownloadText)));
        assertTrue(file.length() > 0);
    }

    @Test
    public void shareNeedsPermissionsAndDownloadsFirstWhenNotStored() throws Exception {
        WallpaperPreviewActivity preview = openPreview(LATEST);
        File file = notStored(preview);
        View share = preview.findViewById(R.id.viewShareWallpaperImage);

        share.performClick();
        // Without storage permissions, sharing shows only this toast: no dialog opens and nothing
        // is started.
        waitUntil(() -> "Permission Denied.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(preview).getNextStartedActivity());

        // Both read and write storage permissions are granted before sharing again.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share.performClick();
        waitUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);
        assertSharesFile(shadowOf(preview).getNextStartedActivity(), file);
        // The download that sharing ran first left its dialog as the latest one.
        Dialog download = ShadowDialog.getLatestDialog();

        share.performClick();
        waitUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);
        assertSharesFile(shadowOf(preview).getNextStartedActivity(), file);
        // A second share with the file stored opens no new dialog, so the latest dialog is the
        // same object.
        assertSame("stored: no second download", download, ShadowDialog.getLatestDialog());
    }

    @Test
    public void heartsStoreFavouritesWhichTheFavoriteScreenLists() {
        WallpaperPreviewActivity preview = openPreview(LATEST);
        // The heart on the same free card in the home strip whose preview is open.
        ImageView cardHeart = ((RecyclerView) home.findViewById(LATEST)).getChildAt(FREE_CARD).findViewById(R.id.ivIsFavorite);
        ImageView previewHeart = preview.findViewById(R.id.viewFavoriteImage);
        int id = wallpaper(preview).getId();
        DBHelper db = BaseApplication.getDbHelper();

        cardHeart.performClick();
        // The card heart stores the favourite and switches to the filled drawable.
        assertTrue(db.isFavorite(id));
        assertEquals(R.drawable.ic_favorite, shadowOf(cardHeart.getDrawable()).getCreatedFromResId());
        previewHeart.performClick();
        // The preview's heart then removes the favourite the card added, and shows the empty
        // drawable.
        assertFalse(db.isFavorite(id));
        assertEquals(R.drawable.ic_non_favorite, shadowOf(previewHeart.getDrawable()).getCreatedFromResId());

        FavoriteActivity none = openFavorites();
        // With no favourites, the favourites screen shows its empty state, whose explore link
        // opens ImageWallpaperActivity.
        assertEquals(View.VISIBLE, none.findViewById(R.id.viewEmptyStateLayout).getVisibility());
        none.findViewById(R.id.viewExploreText).performClick();
        waitUntil(() -> shadowOf(none).peekNextStartedActivity() != null);
        next(none, ImageWallpaperActivity.class);

        previewHeart.performClick();
        FavoriteActivity favorites = openFavorites();
        RecyclerView list = favorites.findViewById(R.id.listWallpaper);
        // After adding it again from the preview, a new favourites screen lists exactly that one
        // wallpaper.
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals(List.of(wallpaper(preview).getTitle()), texts(list, R.id.tvWallpaperTitle));
        list.getChildAt(0).findViewById(R.id.viewWallpaper).performClick();
        // Tapping the listed favourite opens a preview of the same wallpaper id.
        assertEquals(id, wallpaper(next(favorites, WallpaperPreviewActivity.class)).getId());
    }

    @Test
    public void favouriteRowsKeepPremiumAsTheAppsTruthValues() {
        DBHelper db = BaseApplication.getDbHelper();
        // Arguments follow ImageWallpaper's constructor order; only id, title and the premium flag
        // matter to this test.
        db.addFavorite(new ImageWallpaper(101, "Premium", true, "1 MB", "png", "1x1", "i", "o", "t", "c"));
        db.addFavorite(new ImageWallpaper(102, "Free", false, "1 MB", "png", "1x1", "i", "o", "t", "c"));

        // The raw premium column holds the app's own true and false constants, not SQLite's 1 and
        // 0.
        assertEquals(StringUtilities.TAG_BOOLEAN_TRUE, rawPremium(db, 101));
        assertEquals(StringUtilities.TAG_BOOLEAN_FALSE, rawPremium(db, 102));
        assertEquals(2, db.getAllFavorite().size());
        for (ImageWallpaper stored : db.getAllFavorite()) {
            // Reading back maps the stored value to a boolean: only 101 is premium.
            assertEquals(stored.getId() == 101, stored.getPremium());
        }

        db.removeFavorite(101);
        assertFalse(db.isFavorite(101));
        assertTrue(db.isFavorite(102));
        // An id never added reads as not favourite.
        assertFalse(db.isFavorite(9999));
    }

    /** Starts the home screen and clicks the first premium card, or the first free latest card. */
    private void clickCard(int strip) {
        // Each call builds a new home and stores it in the home field.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView cards = home.findViewById(strip);
        // The latest strip's newest cards are premium, so FREE_CARD is used there; the premium
        // strip uses its first card.
        int card = strip == LATEST ? FREE_CARD : 0;
        waitUntil(() -> cards.getChildCount() > card);
        cards.getChildAt(card).findViewById(R.id.viewWallpaper).performClick();
        // The preview may start only after an interstitial, so this waits until any activity has
        // been started.
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
    }

    private WallpaperPreviewActivity openPreview(int strip) {
        clickCard(strip);
        // Returns only once the preview image is set, so its buttons already have listeners.
        return waitForImage(next(home, WallpaperPreviewActivity.class));
    }

    private static WallpaperPreviewActivity waitForImage(WallpaperPreviewActivity preview) {
        waitUntil(() -> ((ImageView) preview.findViewById(R.id.viewPreviewImage)).getDrawable() != null);
        return preview;
    }

    /**
     * Opens favourites through the drawer menu item nav_favorite of the stored home.
     */
    private FavoriteActivity openFavorites() {
        ((NavigationView) home.findViewById(R.id.viewNavigationLayout)).getMenu().performIdentifierAction(R.id.nav_favorite, 0);
        return next(home, FavoriteActivity.class);
    }

    /** The premium dialog the download button opens. */
    private static Dialog clickDownload(WallpaperPreviewActivity preview) {
        preview.findViewById(R.id.viewDownloadText).performClick();
        // The premium dialog must be showing right after the click.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static ImageWallpaper wallpaper(WallpaperPreviewActivity preview) {
        // The wallpaper the preview was started with, read from its "wallpaper" extra.
        return (ImageWallpaper) preview.getIntent().getSerializableExtra("wallpaper");
    }

    private static File notStored(WallpaperPreviewActivity preview) throws Exception {
        File file = new File(StringUtilities.getAppDir(app()), wallpaper(preview).getId() + ".png");
        // Tests start from a wallpaper not yet downloaded, so the later checks on the file's
        // existence and length mean something.
        assertFalse(file.exists());
        return file;
    }

    private static String text(WallpaperPreviewActivity preview, int id) {
        return ((TextView) preview.findViewById(id)).getText().toString();
    }

    /**
     * Package-private so other tests in this package can check a share chooser the same way.
     */
    static void assertSharesFile(Intent chooser, File file) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared file travels as EXTRA_STREAM of the SEND intent inside the chooser.
        assertProviderUriFor(file, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static void assertProviderUriFor(File file, Uri uri) {
        assertEquals("com.lorvadex.borderlightwallpaper.fileprovider", uri.getAuthority());
        // The app's FileProvider resolves the uri to that file: same name and size.
        try (Cursor cursor = app().getContentResolver().query(uri, null, null, null, null)) {
            // The query must return a row; its OpenableColumns give the file's name and byte size.
            assertTrue(cursor.moveToFirst());
            assertEquals(file.getName(), cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(file.length(), cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    private static void setOnline(boolean online) {
        // A null active network means offline; otherwise a connected Wi-Fi network is set.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    private static long rawPremium(DBHelper db, int id) {
        // Reads the stored premium value straight from the favourites table; longForQuery returns
        // the first column of the first row, e.g. the true constant for id 101.
        return DatabaseUtils.longForQuery(db.getReadableDatabase(), "SELECT " + StringUtilities.TAG_PREMIUM + " FROM "
                + StringUtilities.TAG_FAVORITE_TABLE + " WHERE " + StringUtilities.TAG_ID + " = " + id, null);
    }
}
