/*
 * Wallpaper browser that adds a horizontal strip of categories above the random-wallpaper grid it
 * inherits from WallpaperGridActivity. The parent's paging calls loadPage, and this class answers
 * it with random wallpapers. loadData is extended to request the categories whenever none have
 * arrived yet. Tapping a category opens WallpaperCategoryActivity with that Category as an extra.
 */
package com.lorvadex.borderlightwallpaper.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.network.model.Category;
import com.lorvadex.borderlightwallpaper.network.model.ImageWallpaper;
import com.lorvadex.borderlightwallpaper.network.provider.NetworkProvider;
import com.lorvadex.borderlightwallpaper.ui.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallpaper browser: a strip of categories above the random wallpaper grid.
 */
public class ImageWallpaperActivity extends WallpaperGridActivity {

    private final List<Category> mCategoryList = new ArrayList<>();
    private CategoryAdapter mCategoryAdapter;
    private RecyclerView mCategoryListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before any findViewById below, and initGrid runs only after it.
        setContentView(R.layout.activity_image_wallpaper);
        mCategoryAdapter = new CategoryAdapter(mCategoryList, (category, position) -> {
            final Intent intent = new Intent(this, WallpaperCategoryActivity.class);
            // Category is Serializable, so it can travel in the Intent as it is.
            intent.putExtra("category", category);
            startActivity(intent);
        });
        mCategoryListView = findViewById(R.id.listCategory);
        mCategoryListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mCategoryListView.setAdapter(mCategoryAdapter);
        initGrid("Wallpapers");
    }

    @Override
    protected void loadPage(int page, int count, NetworkProvider.ImageWallpaperProviderListener<ImageWallpaper> listener) {
        // page and count are passed through unchanged to the random-wallpaper request.
        provider.getRandomImageWallpaper(page, count, listener);
    }

    /**
     * The categories load with the first page, and again on refresh while none have come.
     */
    @Override
    protected void loadData() {
        // Once any categories have loaded, later refreshes reload only the grid.
        if (mCategoryList.isEmpty()) {
            loadCategory();
        }
        // The grid's own loading still runs whether or not categories were requested.
        super.loadData();
    }

    private void loadCategory() {
        provider.getAllCategory(new NetworkProvider.CategoryProviderListener<Category>() {
            @Override
            public void onSuccessFull(List<Category> data) {
                // An empty answer leaves the strip unchanged.
                if (!data.isEmpty()) {
                    mCategoryList.clear();
                    mCategoryList.addAll(data);
                    mCategoryAdapter.notifyDataSetChanged();
                    mCategoryListView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Exception error) {
                // The strip is hidden only if no categories were ever shown.
                if (mCategoryList.isEmpty()) {
                    mCategoryListView.setVisibility(View.GONE);
                }
            }
        });
    }
}
