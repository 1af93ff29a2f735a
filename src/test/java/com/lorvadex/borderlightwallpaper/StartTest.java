/*
 * Checks the app's start path: the launcher activity is set up, the home activity it leads to is
 * taken, and once both wallpaper strips show titles, each strip is compared with the server's
 * titles for its endpoint (premium category 27, and newest wallpapers).
 */
package com.lorvadex.borderlightwallpaper;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvadex.borderlightwallpaper.ui.activity.LauncherActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class StartTest extends AppTestCase {

    @Test
    public void launcherOpensHomeWithPremiumAndLatestWallpapersFromServer() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        MainActivity home = next(launcher, MainActivity.class);
        RecyclerView premium = home.findViewById(R.id.viewDownloadWallpaperListView);
        RecyclerView latest = home.findViewById(R.id.viewLatestWallpaperListView);

        waitUntil(() -> !texts(premium, R.id.tvWallpaperTitle).isEmpty() && !texts(latest, R.id.tvWallpaperTitle).isEmpty());

        List<String> premiumShown = texts(premium, R.id.tvWallpaperTitle);
        List<String> latestShown = texts(latest, R.id.tvWallpaperTitle);
        // The shown titles must be the start of the server's list in the same order; with 3 cards
        // shown, the first 3 server titles are compared.
        assertEquals(serverTitles("wallpaper/category/0/27").subList(0, premiumShown.size()), premiumShown);
        assertEquals(serverTitles("wallpaper/all/created/0").subList(0, latestShown.size()), latestShown);
    }
}
