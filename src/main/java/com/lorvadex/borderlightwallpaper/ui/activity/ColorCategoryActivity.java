/*
 * Shows a paged two-column grid of wallpapers for one color category, chosen by an integer code
 * passed in the launch intent. onCreate builds a banner ad, the toolbar, the swipe refresher and
 * the grid, then reads the code and title from the extras and calls loadData for the first page.
 * loadData replaces the shared mWallpaperList with page 0. loadMoreData, driven by the
 * RecyclerLoadMoreListener on the grid, appends later pages using the mPage and mCount saved from
 * the last non-empty response. Tapping an item opens WallpaperPreviewActivity with that wallpaper.
 */
package com.lorvadex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.base.BaseApplication;
import com.lorvadex.borderlightwallpaper.network.ApiClient;
import com.lorvadex.borderlightwallpaper.network.model.ImageWallpaper;
import com.lorvadex.borderlightwallpaper.network.provider.NetworkProvider;
import com.lorvadex.borderlightwallpaper.ui.adapter.AdapterItemClickListener;
import com.lorvadex.borderlightwallpaper.ui.adapter.ImageWallpaperAdapter;
import com.lorvadex.borderlightwallpaper.widget.RecyclerLoadMoreListener;
import com.lorvadex.borderlightwallpaper.widget.dialog.LoadingDialog;
import com.lorvadex.borderlightwallpaper.widget.dialog.NoInternetDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ColorCategoryActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterItemClickListener<ImageWallpaper> {
    //variables
    private final List<ImageWallpaper> mWallpaperList = new ArrayList<>();
    private Activity activity;
    private SwipeRefreshLayout mRefresher;
    private ImageWallpaperAdapter mWallpaperAdapter;
    private LoadingDialog dialog;
    private final NetworkProvider provider = new NetworkProvider();
    /**
     * Category code read from the "code" extra. It stays 0 when the intent has no extras, and
     * onLoadMore does no paging while it is 0.
     */
    private int category;
    /**
     * mPage is the next page to request and mCount is the index returned with the last non-empty
     * page. Both stay 0 until the first page arrives, and loadMoreData sends both back to
     * getWallpaperByColor.
     */
    private int mPage = 0, mCount = 0;

    /**
     * Builds the launch intent for this screen. The keys "color" and "code" must match the ones
     * onCreate reads, where "color" becomes the toolbar title and "code" becomes the category.
     */
    public static Intent getIntent(Context context, String categoryName, int categoryCode) {
        Intent intent = new Intent(context, ColorCategoryActivity.class);
        intent.putExtra("color", categoryName);
        intent.putExtra("code", categoryCode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set current context
        activity = this;
        setContentView(R.layout.activity_wallpaper_category);
        // When there is no connection, the banner is built inside the callback given to
        // NoInternetDialog. When there is one, it is built at once. Both branches set up the same
        // banner.
        if (!ApiClient.isConnectedToNetwork(activity)) {
            new NoInternetDialog(activity, () -> {
                final LinearLayout viewBannerLayout = findViewById(R.id.viewBannerLayout);
                final AdView adView = new AdView(activity);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(BaseApplication.getInstance().bannerAd);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The ad view is added only after an ad has loaded, and it replaces
                        // whatever the layout held. If loading fails, the banner area keeps its
                        // layout contents.
                        viewBannerLayout.removeAllViews();
                        viewBannerLayout.addView(adView);
                        super.onAdLoaded();
                    }
                });
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }).show();
        } else {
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
        //set toolbar
        final Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        //init swipe layout
        mRefresher = findViewById(R.id.listRefresher);
        mRefresher.setColorSchemeResources(R.color.colorAccent);
        //init adapter
        mWallpaperAdapter = new ImageWallpaperAdapter(mWallpaperList, this);
        //init grid
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        // Every seventh cell spans both columns. Position 13 gives 13 % 7 == 6, so it is full
        // width, while position 12 takes one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position % 7 == 6) {
                    return 2;
                }
                return 1;
            }
        });
        //setup recycler view
        final RecyclerView wallpaperListView = findViewById(R.id.listWallpaper);
        wallpaperListView.setLayoutManager(layoutManager);
        wallpaperListView.setAdapter(mWallpaperAdapter);
        //setup onScroll listener
        wallpaperListView.addOnScrollListener(new RecyclerLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging is skipped when no category was read, so scrolling never requests pages
                // for code 0.
                if (category != 0) {
                    loadMoreData();
                }
            }
        });
        //read category from extras and load first page
        Bundle bundle = getIntent().getExtras();
        // With no extras, nothing is loaded and category stays 0, so the grid stays empty and
        // paging stays off.
        if (bundle != null) {
            category = bundle.getInt("code");
            toolbar.setTitle(bundle.getString("color", ""));
            if (ApiClient.isConnectedToNetwork(activity)) {
                loadData();
            } else {
                // When offline, loadData is handed to NoInternetDialog as its callback instead of
                // running now.
                new NoInternetDialog(activity, this::loadData).show();
            }
        }
    }

    @Override
    public void onClicked(ImageWallpaper data, int parentPosition) {
        final Intent intent = new Intent(activity, WallpaperPreviewActivity.class);
        // The tapped item itself goes into the intent, which the putExtra overloads allow only for
        // Parcelable or Serializable values.
        intent.putExtra("wallpaper", data);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        if (ApiClient.isConnectedToNetwork(activity)) {
            // loadData fetches the first page again and replaces the list instead of appending. The
            // counters change only when that page arrives, so a failed or empty refresh keeps
            // paging from where the shown list ends.
            loadData();
        } else {
            new NoInternetDialog(activity, () -> {
                loadData();
            }).show();
        }
    }

    private void loadData() {
        // The loading dialog is created once and reused by every later refresh.
        if (dialog == null) {
            dialog = new LoadingDialog(activity);
        }
        dialog.show();
        //set onRefreshListener
        mRefresher.setOnRefreshListener(this);
        // This always requests page 0 with count 0, whatever the current counters hold.
        provider.getWallpaperByColor(0, category, 0, new NetworkProvider.ImageWallpaperProviderListener<ImageWallpaper>() {
            @Override
            public void onSuccessFull(List<ImageWallpaper> data, int index) {
                // An empty page leaves mPage, mCount and the shown list untouched, so a refresh that
                // returns nothing keeps the old items.
                if (!data.isEmpty()) {
                    mCount = index;
                    mPage = 1;
                    // loadData replaces the list, while loadMoreData appends to it. After a first
                    // load mPage is 1, so the next scroll asks for page 1.
                    mWallpaperList.clear();
                    mWallpaperList.addAll(data);
                    mWallpaperAdapter.notifyDataSetChanged();
                }
                // The spinner is stopped whether or not the page had items, which also ends a
                // pull-to-refresh gesture.
                mRefresher.setRefreshing(false);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the list and counters are left as they were, so the next refresh or
                // scroll asks for the same data again.
                mRefresher.setRefreshing(false);
                Toast.makeText(activity, "Retry", Toast.LENGTH_SHORT).show();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void loadMoreData() {
        // The refresher spinner shows progress for an extra page. No loading dialog is used here.
        mRefresher.setRefreshing(true);
        // The page number and the mCount from the previous response are sent together.
        provider.getWallpaperByColor(mPage, category, mCount, new NetworkProvider.ImageWallpaperProviderListener<ImageWallpaper>() {
            @Override
            public void onSuccessFull(List<ImageWallpaper> data, int index) {
                // An empty page leaves mPage unchanged, so a later scroll asks for that page
                // again. For example, after pages 0 and 1 mPage is 2. If page 2 comes back empty,
                // the next load-more requests page 2 again.
                if (!data.isEmpty()) {
                    mCount = index;
                    mPage++;
                    mWallpaperList.addAll(data);
                    mWallpaperAdapter.notifyDataSetChanged();
                }
                mRefresher.setRefreshing(false);
            }

            @Override
            public void onFailure(Exception exception) {
                mRefresher.setRefreshing(false);
                Toast.makeText(activity, "Retry", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
