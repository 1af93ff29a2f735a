/*
 * Shows the wallpaper grid from WallpaperGridActivity, filled with every wallpaper sorted by the
 * "created" field.
 */
package com.lorvadex.borderlightwallpaper.ui.activity;

import android.os.Bundle;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.network.model.ImageWallpaper;
import com.lorvadex.borderlightwallpaper.network.provider.NetworkProvider;

/**
 * Newest wallpapers first (sorted by "created").
 */
public class LatestWallpaperActivity extends WallpaperGridActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the category screen's layout for the grid.
        setContentView(R.layout.activity_wallpaper_category);
        initGrid("Latest");
    }

    @Override
    protected void loadPage(int page, int count, NetworkProvider.ImageWallpaperProviderListener<ImageWallpaper> listener) {
        // "created" becomes the order segment of wallpaper/all/{order}/{page}.
        provider.getAllWallpaper("created", page, count, listener);
    }
}
