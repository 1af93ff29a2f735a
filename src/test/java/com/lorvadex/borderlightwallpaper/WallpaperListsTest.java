/*
 * Robolectric tests of the wallpaper list screens: the home strips, "more" links and colour tiles,
 * the four grid screens, the category strip, the home native ad and the offline retry dialogs.
 * Expected titles come from serverTitles for the same endpoint path each screen requests.
 * checkGrid follows one grid through its first page and banner, loading the next page by
 * scrolling, refreshing, and a tap. For each step it reads the rows with rows() and builds the
 * expected rows with withAds(). home() and startedAfterInterstitial() are shared by the
 * home-screen tests. The latter checks that navigation from home waits for the interstitial ad.
 */
package com.lorvadex.borderlightwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorvadex.borderlightwallpaper.network.model.Category;
import com.lorvadex.borderlightwallpaper.network.model.ImageWallpaper;
import com.lorvadex.borderlightwallpaper.ui.activity.ColorCategoryActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.ImageWallpaperActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.LatestWallpaperActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.MainActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.WallpaperCategoryActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.WallpaperPreviewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.IntFunction;

public class WallpaperListsTest extends AppTestCase {

    /**
     * Marker text for an ad row in both expected and read row lists, so it must never equal a real
     * wallpaper title.
     */
    private static final String AD = "(ad)";

    @Test
    public void homeStripCardOpensPreviewAfterInterstitial() {
        MainActivity home = home();
        for (int strip : new int[]{R.id.viewDownloadWallpaperListView, R.id.viewLatestWallpaperListView}) {
            View card = ((RecyclerView) home.findViewById(strip)).getChildAt(1);
            card.findViewById(R.id.viewWallpaper).performClick();
            // The preview's wallpaper extra must carry the tapped card's title; each strip is
            // checked in turn against the same home activity.
            assertPreviewOf(card, startedAfterInterstitial(home, WallpaperPreviewActivity.class));
        }
    }

    @Test
    public void homeMoreLinksAndWallpapersTileOpenTheirScreens() {
        MainActivity home = home();
        home.findViewById(R.id.viewLatestMoreText).performClick();
        startedAfterInterstitial(home, LatestWallpaperActivity.class);
        home.findViewById(R.id.viewPremiumMoreText).performClick();
        Category premium = (Category) startedAfterInterstitial(home, WallpaperCategoryActivity.class).getSerializableExtra("category");
        // Id and title are joined into one string so a failure shows both, e.g. "27 Premium".
        assertEquals(27 + " Premium", premium.getId() + " " + premium.getTitle());
        home.findViewById(R.id.viewImageWallpaper).performClick();
        startedAfterInterstitial(home, ImageWallpaperActivity.class);
    }

    @Test
    public void homeColourTilesOpenColourCategory() {
        MainActivity home = home();
        // Each row holds the tile's view id, the expected "color" extra and the expected "code"
        // extra; the cyan tile's view is named viewCrayonColor.
        Object[][] tiles = {{R.id.viewBlackColor, "Black", 4}, {R.id.viewWhiteColor, "White", 5}, {R.id.viewRedColor, "Red", 1},
                {R.id.viewOrangeColor, "Orange", 9}, {R.id.viewGreenColor, "Green", 3}, {R.id.viewGreyColor, "Grey", 10},
                {R.id.viewPinkColor, "Pink", 7}, {R.id.viewYellowColor, "Yellow", 2}, {R.id.viewBlueColor, "Blue", 12},
                {R.id.viewPurpleColor, "Purple", 11}, {R.id.viewCrayonColor, "Cyan", 8}, {R.id.viewBrownColor, "Brown", 13}};
        for (Object[] tile : tiles) {
            home.findViewById((int) tile[0]).performClick();
            // Colour tiles start their screen at once, with no interstitial, so the started intent
            // is read right after the click.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(ColorCategoryActivity.class.getName(), intent.getComponent().getClassName());
            // getIntExtra defaults to 0, so a missing code shows up as e.g. "Blue 0".
            assertEquals(tile[1] + " " + tile[2], intent.getStringExtra("color") + " " + intent.getIntExtra("code", 0));
        }
    }

    @Test
    public void latestGrid() throws Exception {
        // No intent is passed; page N of this grid is requested as "wallpaper/all/created/N".
        checkGrid(LatestWallpaperActivity.class, null, page -> "wallpaper/all/created/" + page, false);
    }

    @Test
    public void categoryGrid() throws Exception {
        // org.json accepts the unquoted keys and values, giving category 27 titled Premium.
        Intent intent = new Intent().putExtra("category", Category.toCategory(new JSONObject("{id:27,title:Premium,image:x}")));
        checkGrid(WallpaperCategoryActivity.class, intent, page -> "wallpaper/category/" + page + "/27", false);
    }

    @Test
    public void colourGrid() throws Exception {
        Intent intent = ColorCategoryActivity.getIntent(app(), "Blue", 12);
        checkGrid(ColorCategoryActivity.class, intent, page -> "wallpaper/color/" + page + "/12", false);
    }

    @Test
    public void randomGrid() throws Exception {
        // Random order can't be matched title by title, so only where the ad rows fall is
        // compared.
        checkGrid(ImageWallpaperActivity.class, null, page -> "wallpaper/random/" + page, true);
    }

    @Test
    public void categoryStripFromServerOpensThatCategorysWallpapers() throws Exception {
        // This screen holds the category strip listCategory that is read below.
        ImageWallpaperActivity screen = Robolectric.buildActivity(ImageWallpaperActivity.class).setup().get();
        RecyclerView strip = screen.findViewById(R.id.listCategory);
        waitUntil(() -> strip.getChildCount() > 0);
        List<String> shown = rows(strip, R.id.viewCategoryText, false), expected = serverTitles("category/all");
        // Both lists are sorted so only which titles appear is checked, not their order.
        Collections.sort(shown);
        Collections.sort(expected);
        assertEquals(expected, shown);

        View tapped = strip.getChildAt(0);
        tapped.performClick();
        WallpaperCategoryActivity category = next(screen, WallpaperCategoryActivity.class);
        Category chosen = (Category) category.getIntent().getSerializableExtra("category");
        assertEquals(texts(tapped, R.id.viewCategoryText).get(0), chosen.getTitle());
        RecyclerView grid = category.findViewById(R.id.listWallpaper);
        waitUntil(() -> grid.getChildCount() > 0);
        // The chosen category's grid must show that category's page 0 from the server, with ad
        // rows placed as withAds places them.
        assertEquals(withAds(serverTitles("wallpaper/category/0/" + chosen.getId())), rows(grid, R.id.tvWallpaperTitle, false));
    }

    @Test
    public void homeNativeAdFillsItsContainer() {
        ViewGroup container = home().findViewById(R.id.viewAdViewContainer);
        // The container must end up with exactly one child, and that child must be a NativeAdView.
        waitUntil(() -> container.getChildCount() == 1 && container.getChildAt(0) instanceof NativeAdView);
    }

    @Test
    public void withoutConnectionRetryRunsTheDeferredLoads() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so each load opens a retry dialog
        // instead.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        LatestWallpaperActivity latest = Robolectric.buildActivity(LatestWallpaperActivity.class).setup().get();
        // Copy of every dialog shown so far, narrowed to those that have a retry text, so other
        // dialogs are not counted.
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        dialogs.removeIf(dialog -> dialog.findViewById(R.id.viewRetryText) == null);
        assertEquals(4, dialogs.size()); // home: native ad, strips; latest: banner, grid

        // A connected Wi-Fi network is restored before retrying, so the deferred loads can now
        // succeed.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (Dialog dialog : dialogs) {
            dialog.findViewById(R.id.viewRetryText).performClick();
            // Each retry click must close its own dialog.
            assertFalse(dialog.isShowing());
        }
        ViewGroup nativeAd = home.findViewById(R.id.viewAdViewContainer), banner = latest.findViewById(R.id.viewBannerLayout);
        RecyclerView grid = latest.findViewById(R.id.listWallpaper);
        // Once all four retries have run, the strips, the native ad, the banner and the grid must
        // all fill.
        waitUntil(() -> stripsFilled(home) && nativeAd.getChildCount() > 0 && banner.getChildCount() > 0 && grid.getChildCount() > 0);
    }

    /** One grid screen as a user goes through it: first page and banner, next page, refresh, tap. */
    private void checkGrid(Class<? extends Activity> type, Intent intent, IntFunction<String> path, boolean random) throws Exception {
        // Latest and random grids pass a null intent; category and colour grids pass their extras.
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.listWallpaper);
        ViewGroup banner = screen.findViewById(R.id.viewBannerLayout);
        // both is a separate copy of page 0 plus page 1, because withAds and replaceAll below
        // change their lists in place; after the loop first and both hold the expected rows, ads
        // included.
        List<String> first = serverTitles(path.apply(0)), both = new ArrayList<>(first);
        both.addAll(serverTitles(path.apply(1)));
        for (List<String> rows : Arrays.asList(withAds(first), withAds(both))) {
            rows.replaceAll(row -> random && !row.equals(AD) ? "?" : row); // random order: compare the ad rows only
        }
        // The grid is ready only when it has rows and the banner layout's first child is an
        // AdView.
        waitUntil(() -> grid.getChildCount() > 0 && banner.getChildAt(0) instanceof AdView);
        assertEquals(first, rows(grid, R.id.tvWallpaperTitle, random));

        grid.scrollToPosition(0);
        // The scroll is only laid out after the main looper runs, so each scroll is followed by a
        // frame.
        frame();
        grid.scrollBy(0, 100_000); // a fling from the top to the end
        // Reaching the end loads page 1, so the adapter grows to two pages plus their ad rows.
        waitUntil(() -> grid.getAdapter().getItemCount() == both.size());
        assertEquals(both, rows(grid, R.id.tvWallpaperTitle, random));

        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        // The activity itself is the refresh listener; a refresh reloads page 0 only, so the count
        // drops back to first.size().
        waitUntil(() -> grid.getAdapter().getItemCount() == first.size());
        assertEquals(first, rows(grid, R.id.tvWallpaperTitle, random));

        grid.scrollToPosition(0);
        frame();
        View card = grid.getChildAt(0);
        card.findViewById(R.id.viewWallpaper).performClick();
        // Unlike the home strips, a grid tap opens the preview directly, so the started intent is
        // read at once.
        assertPreviewOf(card, shadowOf(screen).getNextStartedActivity());
    }

    /** Titles as a grid shows them: an ad row before every seventh wallpaper. */
    private static List<String> withAds(List<String> titles) {
        // Inserting shifts later titles, so stepping by 7 leaves six titles between ads. With 14
        // titles, AD goes in at index 6 and again at index 13, before the 7th and 13th wallpaper.
        // With exactly 6 titles no ad is added, as none follows.
        for (int i = 6; i < titles.size(); i += 7) {
            titles.add(i, AD);
        }
        return titles;
    }

    /** Every row's text in order, scrolled into view in turn; ad rows must span the grid. */
    private static List<String> rows(RecyclerView list, int textId, boolean random) {
        // Keyed by adapter position, so a row seen again after a scroll is stored once and values
        // come out in position order.
        Map<Integer, String> rows = new TreeMap<>();
        while (rows.size() < list.getAdapter().getItemCount()) {
            // Scrolls to the first position not yet recorded; positions are filled from 0 upward
            // as each frame lays out more rows.
            list.scrollToPosition(rows.size());
            frame();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Ad rows are told apart by their view id, since they carry no title text.
                boolean ad = row.getId() == R.id.viewAdViewContainer;
                // In the two-column grid, an ad row wider than half the list spans both columns.
                assertTrue("ad rows span both columns", !ad || row.getWidth() > list.getWidth() / 2);
                // Random grids record "?" for titles to match the expected list built in
                // checkGrid.
                rows.put(list.getChildAdapterPosition(row), ad ? AD : random ? "?" : texts(row, textId).get(0));
            }
        }
        return new ArrayList<>(rows.values());
    }

    private static void frame() {
        // Robolectric's paused main looper runs posted work and layout only when advanced; 20 ms
        // is the step used for one frame here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tests tap strip cards right after this returns, so both strips must already show titles.
        waitUntil(() -> stripsFilled(home));
        return home;
    }

    private static boolean stripsFilled(MainActivity home) {
        return !texts(home.findViewById(R.id.viewDownloadWallpaperListView), R.id.tvWallpaperTitle).isEmpty()
                && !texts(home.findViewById(R.id.viewLatestWallpaperListView), R.id.tvWallpaperTitle).isEmpty();
    }

    /** The interstitial shows first; the screen starts once it is dismissed. */
    private static Intent startedAfterInterstitial(Activity from, Class<? extends Activity> type) {
        // Nothing may start right after the click, since the interstitial shows first.
        assertNull(shadowOf(from).peekNextStartedActivity());
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so a later check in the same test sees only
        // newer starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertPreviewOf(View card, Intent intent) {
        assertEquals(WallpaperPreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The preview must open the wallpaper whose title the tapped card shows.
        assertEquals(texts(card, R.id.tvWallpaperTitle).get(0), ((ImageWallpaper) intent.getSerializableExtra("wallpaper")).getTitle());
    }
}
