/*
 * Lists the favourite wallpapers from the shared DBHelper in a two-column grid, with a banner ad
 * on top. The list is reloaded from the database in onStart, and the list and the empty-state
 * layout are swapped depending on whether it has any rows. Tapping a wallpaper opens
 * WallpaperPreviewActivity with it. The explore link in the empty state shows an interstitial and
 * then opens ImageWallpaperActivity. When offline, the banner is requested only from the
 * NoInternetDialog callback.
 */
package com.lorvadex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.base.BaseApplication;
import com.lorvadex.borderlightwallpaper.network.ApiClient;
import com.lorvadex.borderlightwallpaper.network.model.ImageWallpaper;
import com.lorvadex.borderlightwallpaper.ui.adapter.AdapterItemClickListener;
import com.lorvadex.borderlightwallpaper.ui.adapter.FavoriteAdapter;
import com.lorvadex.borderlightwallpaper.utilities.InterstitialUtilities;
import com.lorvadex.borderlightwallpaper.widget.dialog.NoInternetDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the wallpapers saved as favorites in the local database, with an empty state when there
 * are none.
 */
public class FavoriteActivity extends AppCompatActivity implements AdapterItemClickListener<ImageWallpaper> {
    /**
     * Shared by reference with FavoriteAdapter and refilled in place in onStart.
     */
    private final List<ImageWallpaper> mWallpaperList = new ArrayList<>();
    private RecyclerView mWallpaperListView;
    private LinearLayout mEmptyLayout;
    private FavoriteAdapter mAdapter;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Set Content view
        activity = FavoriteActivity.this;
        setContentView(R.layout.activity_favorite);
        //ADD BANNER
        if (!ApiClient.isConnectedToNetwork(activity)) {
            // Offline branch: the dialog is shown now, and the banner is built and requested only
            // when the dialog invokes its callback.
            new NoInternetDialog(activity, () -> {
                final LinearLayout viewBannerLayout = findViewById(R.id.viewBannerLayout);
                final AdView adView = new AdView(activity);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(BaseApplication.getInstance().bannerAd);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The container is cleared first, so that when an ad is loaded it is the
                        // container's only child.
                        viewBannerLayout.removeAllViews();
                        viewBannerLayout.addView(adView);
                        super.onAdLoaded();
                    }
                });
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }).show();
        } else {
            // Online branch: the same banner set-up runs straight away.
            final LinearLayout viewBannerLayout = findViewById(R.id.viewBannerLayout);
            final AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(BaseApplication.getInstance().bannerAd);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    viewBannerLayout.removeAllViews();
                    viewBannerLayout.addView(adView);
                    super.onAdLoaded();
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        //Set toolbar
        final Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setTitle("Favorite");
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        //Init empty state
        mEmptyLayout = findViewById(R.id.viewEmptyStateLayout);
        final View goToExplorer = findViewById(R.id.viewExploreText);
        // The interstitial runs first; its callback then starts the wallpaper browser.
        goToExplorer.setOnClickListener(view -> InterstitialUtilities.create().showInterstitial(activity,
                () -> startActivity(new Intent(activity, ImageWallpaperActivity.class))));
        //Set wallpaper list view
        mAdapter = new FavoriteAdapter(mWallpaperList, this);
        mWallpaperListView = findViewById(R.id.listWallpaper);
        mWallpaperListView.setLayoutManager(new GridLayoutManager(activity, 2));
        mWallpaperListView.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Read again on every start, so favorites changed on the preview screen or un-hearted here
        // are reflected when coming back.
        mWallpaperList.clear();
        // getAllFavorite queries SQLite synchronously here on the main thread.
        mWallpaperList.addAll(BaseApplication.getDbHelper().getAllFavorite());
        mAdapter.notifyDataSetChanged();
        // Exactly one of the grid and the empty-state layout is visible after each reload.
        if (mWallpaperList.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mWallpaperListView.setVisibility(View.GONE);
        } else {
            mWallpaperListView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClicked(ImageWallpaper data, int position) {
        final Intent intent = new Intent(activity, WallpaperPreviewActivity.class);
        // The wallpaper goes in as a Serializable extra under the key "wallpaper".
        intent.putExtra("wallpaper", data);
        startActivity(intent);
    }
}
