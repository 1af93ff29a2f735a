/*
 * Shows the wallpapers of one category in the shared paged grid: onCreate reads the Category
 * extra, and every page request goes to the provider with that category's id.
 */
package com.lorvadex.borderlightwallpaper.ui.activity;

import android.os.Bundle;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.network.model.Category;
import com.lorvadex.borderlightwallpaper.network.model.ImageWallpaper;
import com.lorvadex.borderlightwallpaper.network.provider.NetworkProvider;

/**
 * Wallpapers of one category, given as the extra "category".
 */
public class WallpaperCategoryActivity extends WallpaperGridActivity {

    private Category mCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and mCategory read before initGrid, because initGrid looks up
        // views by id and its first load calls loadPage, which reads mCategory.
        setContentView(R.layout.activity_wallpaper_category);
        mCategory = (Category) getIntent().getSerializableExtra("category");
        initGrid(mCategory.getTitle());
    }

    @Override
    protected void loadPage(int page, int count, NetworkProvider.ImageWallpaperProviderListener<ImageWallpaper> listener) {
        // NetworkProvider takes (page, id, count), as ColorCategoryActivity passes them.
        provider.getWallpaperByCategory(page, mCategory.getId(), count, listener);
    }
}
