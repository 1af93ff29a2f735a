/*
 * Drives a paged wallpaper grid: initGrid sets up a banner ad, the toolbar, a swipe refresher and
 * a two-column RecyclerView over mWallpaperList, then loadData fetches page 0 through the
 * subclass's loadPage. Scrolling to the bottom calls loadMoreData, which asks for mPage with the
 * count from the previous answer and appends the result. A swipe refresh calls loadData again,
 * which replaces the list. Both loads share mPage and mCount and advance them only on a non-empty
 * answer. Subclasses must call setContentView with a layout holding the expected view ids before
 * initGrid.
 */
package com.lorvadex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.content.Intent;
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

/**
 * A screen of wallpapers loaded page by page into a two-column grid, with a native ad row after
 * every six wallpapers, as ColorCategoryActivity shows a colour. Subclasses say which page to load.
 */
public abstract class WallpaperGridActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterItemClickListener<ImageWallpaper> {
    //variables
    private final List<ImageWallpaper> mWallpaperList = new ArrayList<>();
    /**
     * Set in initGrid and null until then, so the listeners and loads that use it need initGrid to
     * have run.
     */
    protected Activity activity;
    private SwipeRefreshLayout mRefresher;
    private ImageWallpaperAdapter mWallpaperAdapter;
    /**
     * Created on the first loadData and reused on later refreshes.
     */
    private LoadingDialog dialog;
    protected final NetworkProvider provider = new NetworkProvider();
    /**
     * mPage is the next page loadMoreData asks for, and mCount is the index the last non-empty
     * answer gave back, passed on as count. For example, if page 0 answers with index 6, the first
     * scroll to the bottom asks for page 1 with count 6.
     */
    private int mPage = 0, mCount = 0;

    /**
     * Requests one page of this screen's wallpapers; count carries the ad spacing over.
     */
    protected abstract void loadPage(int page, int count, NetworkProvider.ImageWallpaperProviderListener<ImageWallpaper> listener);

    /**
     * Sets up the banner, toolbar and grid of the content view, then loads the first page.
     */
    protected void initGrid(String title) {
        activity = this;
        //ADD BANNER
        if (!ApiClient.isConnectedToNetwork(activity)) {
            new NoInternetDialog(activity, () -> {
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
            }).show();
        } else {
            final LinearLayout viewBannerLayout = findViewById(R.id.viewBannerLayout);
            final AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(BaseApplication.getInstance().bannerAd);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // removeAllViews also detaches the AdView, so adding it again on a later
                    // onAdLoaded does not meet a view that already has a parent.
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
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        //init swipe layout
        mRefresher = findViewById(R.id.listRefresher);
        mRefresher.setColorSchemeResources(R.color.colorAccent);
        //init adapter
        mWallpaperAdapter = new ImageWallpaperAdapter(mWallpaperList, this);
        //init grid
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        // With six single items before each wide one, the rows run 0-1, 2-3, 4-5, then 6 alone,
        // then 7-8, 9-10, 11-12, then 13 alone.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every seventh item (the native ad row) spans both columns.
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
                loadMoreData();
            }
        });
        //load first page
        if (ApiClient.isConnectedToNetwork(activity)) {
            loadData();
        } else {
            new NoInternetDialog(activity, this::loadData).show();
        }
    }

    @Override
    public void onClicked(ImageWallpaper data, int parentPosition) {
        // The tapped wallpaper goes to the preview screen as the "wallpaper" extra; parentPosition
        // is not used.
        final Intent intent = new Intent(activity, WallpaperPreviewActivity.class);
        intent.putExtra("wallpaper", data);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Same connectivity gate as the first load: offline, loadData runs only after Retry.
        if (ApiClient.isConnectedToNetwork(activity)) {
            loadData();
        } else {
            new NoInternetDialog(activity, () -> {
                loadData();
            }).show();
        }
    }

    /**
     * Reloads from page 0 and replaces the list. The loading dialog is shown at the start and
     * dismissed on success or failure; the isShowing check skips a dismiss when it has already
     * gone.
     */
    protected void loadData() {
        if (dialog == null) {
            dialog = new LoadingDialog(activity);
        }
        dialog.show();
        //set onRefreshListener
        mRefresher.setOnRefreshListener(this);
        loadPage(0, 0, new NetworkProvider.ImageWallpaperProviderListener<ImageWallpaper>() {
            @Override
            public void onSuccessFull(List<ImageWallpaper> data, int index) {
                // An empty answer keeps the old list and leaves mPage and mCount as they were. A
                // non-empty one resets mPage to 1, because page 0 is what was just loaded.
                if (!data.isEmpty()) {
                    mCount = index;
                    mPage = 1;
                    mWallpaperList.clear();
                    mWallpaperList.addAll(data);
                    mWallpaperAdapter.notifyDataSetChanged();
                }
                mRefresher.setRefreshing(false);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Exception e) {
                mRefresher.setRefreshing(false);
                Toast.makeText(activity, "Retry", Toast.LENGTH_SHORT).show();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Appends the next page. The refresher spinner serves as the progress indicator here, and no
     * loading dialog is used.
     */
    private void loadMoreData() {
        mRefresher.setRefreshing(true);
        loadPage(mPage, mCount, new NetworkProvider.ImageWallpaperProviderListener<ImageWallpaper>() {
            @Override
            public void onSuccessFull(List<ImageWallpaper> data, int index) {
                // Only a non-empty page advances mPage and stores its index as mCount, so after an
                // empty or failed page the same page is asked for again on the next scroll to the
                // bottom.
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
