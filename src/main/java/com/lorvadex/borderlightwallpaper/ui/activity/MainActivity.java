/*
 * Builds the home screen: a navigation drawer, a native ad slot, two horizontal wallpaper rows
 * filled from the network, buttons to other screens and a grid of colour tiles. onCreate finds
 * every view and creates both adapters over the field lists latestWallpaperList and
 * premiumWallpaperList. Only after the adapters are attached does it start the two asynchronous
 * fetches, whose callbacks refill those lists and call notifyDataSetChanged. The main buttons, the
 * row items and back navigation start their target screen from inside the callback given to
 * InterstitialUtilities.showInterstitial. With no network at startup, both the ad load and the
 * fetches are handed to NoInternetDialog callbacks instead of running at once.
 */
package com.lorvadex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.network.ApiClient;
import com.lorvadex.borderlightwallpaper.network.ApiRest;
import com.lorvadex.borderlightwallpaper.network.model.Category;
import com.lorvadex.borderlightwallpaper.network.model.ImageWallpaper;
import com.lorvadex.borderlightwallpaper.ui.adapter.HorizontalWallpaperAdapter;
import com.lorvadex.borderlightwallpaper.utilities.InterstitialUtilities;
import com.lorvadex.borderlightwallpaper.utilities.NativeUtilities;
import com.lorvadex.borderlightwallpaper.utilities.StringUtilities;
import com.lorvadex.borderlightwallpaper.widget.dialog.NoInternetDialog;
import com.google.android.material.navigation.NavigationView;
import com.kobakei.ratethisapp.RateThisApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Kept as a field because onNavigationItemSelected and onBackPressed close it after onCreate
     * has set it.
     */
    private DrawerLayout mDrawer;
    /**
     * Set to this as the first step of onCreate and used as the Context inside lambdas and the
     * anonymous Retrofit callbacks, where this would refer to the callback object.
     */
    private Activity activity;

    /**
     * Final lists owned by this activity and handed to the adapters; the load methods only clear
     * and addAll them, never reassign, so each adapter keeps reading the same instance.
     */
    private final List<ImageWallpaper> latestWallpaperList = new ArrayList<>();
    private final List<ImageWallpaper> premiumWallpaperList = new ArrayList<>();

    private HorizontalWallpaperAdapter mLatestWallpaperAdapter;
    private HorizontalWallpaperAdapter mPremiumWallpaperAdapter;

    /**
     * Row containers are set to GONE when a fetch fails or parses to nothing, and back to VISIBLE
     * once items arrive.
     */
    private LinearLayout mPremiumLayout, mLatestLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);

        mDrawer = findViewById(R.id.viewDrawerLayout);
        NavigationView navigationView = findViewById(R.id.viewNavigationLayout);
        navigationView.setNavigationItemSelectedListener(this);

        mLatestLayout = findViewById(R.id.layout_latest_wallpaper);
        mPremiumLayout = findViewById(R.id.layout_premium_wallpaper);
        
        // Connectivity is checked once, at creation; without a connection the same native ad load
        // is handed to NoInternetDialog as a callback instead of being attempted now.
        if (ApiClient.isConnectedToNetwork(activity)) {
            LinearLayout nativeAdLayout = findViewById(R.id.viewAdViewContainer);
            NativeUtilities.getInstance().loadNativeAd(activity, nativeAdLayout);
        } else {
            new NoInternetDialog(activity, () -> {
                LinearLayout nativeAdLayout = findViewById(R.id.viewAdViewContainer);
                NativeUtilities.getInstance().loadNativeAd(activity, nativeAdLayout);
            }).show();
        }

        // Each of these four buttons starts its screen only from within the callback given to
        // showInterstitial, so the ad step always comes before navigation.
        findViewById(R.id.viewImageWallpaper).setOnClickListener(v -> InterstitialUtilities.create().showInterstitial(this, () -> {
            startActivity(new Intent(this, ImageWallpaperActivity.class));
        }));

        findViewById(R.id.viewBorderLightImage).setOnClickListener(view -> InterstitialUtilities.create().showInterstitial(this, () -> {
            startActivity(new Intent(this, BorderLightActivity.class));
        }));

        findViewById(R.id.viewLatestMoreText).setOnClickListener(view -> InterstitialUtilities.create().showInterstitial(this, () -> {
            startActivity(new Intent(this, LatestWallpaperActivity.class));
        }));

        findViewById(R.id.viewPremiumMoreText).setOnClickListener(view -> InterstitialUtilities.create().showInterstitial(this, () -> {
            JSONObject data;
            try {
                // Builds a fixed category from a literal rather than a fetched one; its id 27 is
                // the same value loadPremiumWallpaper passes to wallpapersByCategory. A
                // JSONException here is only printed, and then no screen opens.
                data = new JSONObject("{\"id\":27,\"title\":\"Premium\",\"image\":\"https:\\/\\/wallpapers.example\\/uploads\\/cache\\/category_thumb_api\\/uploads\\/jpeg\\/5b77cca88eac9bd3079c00961d017022.jpeg\"}");
                Intent intent = new Intent(activity, WallpaperCategoryActivity.class);
                intent.putExtra("category", Category.toCategory(data));
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }));

        // Both adapters share the same item action: open WallpaperPreviewActivity with the tapped
        // wallpaper under the extra key "wallpaper", after the interstitial step.
        mLatestWallpaperAdapter = new HorizontalWallpaperAdapter(latestWallpaperList, (wallpaper, position) -> {
            InterstitialUtilities.create().showInterstitial(activity, () -> {
                Intent intent = new Intent(activity, WallpaperPreviewActivity.class);
                intent.putExtra("wallpaper", wallpaper);
                startActivity(intent);
            });
        });

        mPremiumWallpaperAdapter = new HorizontalWallpaperAdapter(premiumWallpaperList, (wallpaper, position) -> {
            InterstitialUtilities.create().showInterstitial(activity, () -> {
                Intent intent = new Intent(activity, WallpaperPreviewActivity.class);
                intent.putExtra("wallpaper", wallpaper);
                startActivity(intent);
            });
        });

        // setHasFixedSize tells RecyclerView that changes in its content do not change its own
        // size, so it can skip a full relayout on each update.
        RecyclerView premiumRecyclerView = findViewById(R.id.viewDownloadWallpaperListView);
        premiumRecyclerView.setHasFixedSize(true);
        premiumRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        premiumRecyclerView.setAdapter(mPremiumWallpaperAdapter);

        RecyclerView latestRecyclerView = findViewById(R.id.viewLatestWallpaperListView);
        latestRecyclerView.setHasFixedSize(true);
        latestRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        latestRecyclerView.setAdapter(mLatestWallpaperAdapter);


        // Premium is requested before latest, but both calls are asynchronous, so either row may
        // fill first.
        if (ApiClient.isConnectedToNetwork(activity)) {
            loadPremiumWallpaper();
            loadLatestWallpaper();
        } else {
            new NoInternetDialog(this, () -> {
                loadPremiumWallpaper();
                loadLatestWallpaper();
            }).show();
        }

        // All twelve colour tiles share this activity as their listener; onClick tells them apart
        // by view id.
        findViewById(R.id.viewBlackColor).setOnClickListener(this);
        findViewById(R.id.viewWhiteColor).setOnClickListener(this);
        findViewById(R.id.viewRedColor).setOnClickListener(this);
        findViewById(R.id.viewOrangeColor).setOnClickListener(this);
        findViewById(R.id.viewGreenColor).setOnClickListener(this);
        findViewById(R.id.viewGreyColor).setOnClickListener(this);
        findViewById(R.id.viewPinkColor).setOnClickListener(this);
        findViewById(R.id.viewBlueColor).setOnClickListener(this);
        findViewById(R.id.viewYellowColor).setOnClickListener(this);
        findViewById(R.id.viewPurpleColor).setOnClickListener(this);
        findViewById(R.id.viewCrayonColor).setOnClickListener(this);
        findViewById(R.id.viewBrownColor).setOnClickListener(this);

        // The drawer toggle is set up last, once both the toolbar and the drawer have been found.
        setUpToolbar(mDrawer, toolbar);
    }

    /**
     * Maps each colour tile id to a display name and a numeric argument for
     * ColorCategoryActivity.getIntent, started from the application context; a tap on
     * viewRedColor, for example, passes "Red" and 1. All twelve ids registered in onCreate have a
     * branch, so the toast is reached only if this listener is set on some other view.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.viewBlackColor) {
            startActivity(ColorCategoryActivity.getIntent(getApplicationContext(), "Black", 4));
        } else if (view.getId() == R.id.viewWhiteColor) {
            startActivity(ColorCategoryActivity.getIntent(getApplicationContext(), "White", 5));
        } else if (view.getId() == R.id.viewRedColor) {
            startActivity(ColorCategoryActivity.getIntent(getApplicationContext(), "Red", 1));
        } else if (view.getId() == R.id.viewOrangeColor) {
            startActivity(ColorCategoryActivity.getIntent(getApplicationContext(), "Orange", 9));
        } else if (view.getId() == R.id.viewGreenColor) {
            startActivity(ColorCategoryActivity.getIntent(getApplicationContext(), "Green", 3));
        } else if (view.getId() == R.id.viewGreyColor) {
            startActivity(ColorCategoryActivity.getIntent(getApplicationContext(), "Grey", 10));
        } else if (view.getId() == R.id.viewPinkColor) {
            startActivity(ColorCategoryActivity.getIntent(getApplicationContext(), "Pink", 7));
        } else if (view.getId() == R.id.viewYellowColor) {
            startActivity(ColorCategoryActivity.getIntent(getApplicationContext(), "Yellow", 2));
        } else if (view.getId() == R.id.viewBlueColor) {
            startActivity(ColorCategoryActivity.getIntent(getApplicationContext(), "Blue", 12));
        } else if (view.getId() == R.id.viewPurpleColor) {
            startActivity(ColorCategoryActivity.getIntent(getApplicationContext(), "Purple", 11));
        } else if (view.getId() == R.id.viewCrayonColor) {
            startActivity(ColorCategoryActivity.getIntent(getApplicationContext(), "Cyan", 8));
        } else if (view.getId() == R.id.viewBrownColor) {
            startActivity(ColorCategoryActivity.getIntent(getApplicationContext(), "Brown", 13));
        } else {
            Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tests each menu id with independent ifs; the ids are distinct, so at most one branch runs.
     * The drawer closes and true is returned for every item, including one that matches no branch,
     * which tells NavigationView to show the tapped item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_favorite) {
            startActivity(new Intent(activity, FavoriteActivity.class));
        }
        if (id == R.id.nav_download) {
            startActivity(new Intent(activity, DownloadedActivity.class));
        }
        if (id == R.id.nav_feedback) {
            startActivity(new Intent(activity, FeedBackActivity.class));
        }
        if (id == R.id.nav_privacy_policy) {
            startActivity(new Intent(activity, PrivacyPolicyActivity.class));
        }
        if (id == R.id.nav_rate) {
            RateThisApp.showRateDialog(activity);
        }
        if (id == R.id.nav_share_app) {
            // Sends StringUtilities.SHARE_LINK as plain text through a system chooser, so the user
            // picks the target app each time.
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, StringUtilities.SHARE_LINK);
            startActivity(Intent.createChooser(intent, "Share Application Using.."));
        }

        mDrawer.closeDrawers();
        return true;
    }

    /**
     * Fetches wallpapers sorted by "created", page 0. The section stays visible and keeps its old
     * items only when the new parse yields no items. When the body is null or 10 characters or
     * shorter, or when the response is not successful, the section's visibility is left unchanged.
     */
    private void loadLatestWallpaper() {
        // Requests page 0 only; no later pages are fetched anywhere in this activity.
        Call<String> imageCall = ApiClient.getClient().create(ApiRest.class).wallpapersAll("created", 0);

        imageCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    List<ImageWallpaper> tempList = new ArrayList<>();

                    String jsonResponse = response.body();
                    if (jsonResponse != null && jsonResponse.length() > 10) {
                        try {
                            // The body must be a top-level JSON array of objects; a syntax error
                            // or a non-object element jumps to the catch, which hides the row, and
                            // anything already parsed into tempList is dropped.
                            JSONArray jsonArray = new JSONArray(jsonResponse);
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(index);
                                tempList.add(ImageWallpaper.toWallpaper(jsonObject));
                            }

                            // Parsing into tempList first means the shown list is replaced only
                            // after the whole array has parsed. An empty array hides the row
                            // without clearing it, so the old items stay in latestWallpaperList.
                            if (!tempList.isEmpty()) {
                                latestWallpaperList.clear();
                                latestWallpaperList.addAll(tempList);
                                mLatestWallpaperAdapter.notifyDataSetChanged();
                                mLatestLayout.setVisibility(View.VISIBLE);
                            } else {
                                mLatestLayout.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            mLatestLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network or conversion failure hides the row; its previous items are left in
                // the list.
                mLatestLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow as loadLatestWallpaper, but it calls wallpapersByCategory(0, 27) and fills the
     * premium row. Unlike that method, a successful response whose body is null or 10 characters
     * or shorter also hides the row. An unsuccessful HTTP status still leaves its visibility
     * unchanged.
     */
    private void loadPremiumWallpaper() {
        Call<String> imageCall = ApiClient.getClient().create(ApiRest.class).wallpapersByCategory(0, 27);
        imageCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    List<ImageWallpaper> tempList = new ArrayList<>();
                    String jsonResponse = response.body();
                    if (jsonResponse != null && jsonResponse.length() > 10) {
                        try {
                            JSONArray jsonArray = new JSONArray(jsonResponse);
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(index);
                                tempList.add(ImageWallpaper.toWallpaper(jsonObject));
                            }

                            if (!tempList.isEmpty()) {
                                premiumWallpaperList.clear();
                                premiumWallpaperList.addAll(tempList);
                                mPremiumWallpaperAdapter.notifyDataSetChanged();
                                mPremiumLayout.setVisibility(View.VISIBLE);
                            } else {
                                mPremiumLayout.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            mPremiumLayout.setVisibility(View.GONE);
                        }
                    } else {
                        mPremiumLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPremiumLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Links the toolbar's drawer button to the drawer: addDrawerListener lets the toggle follow
     * the drawer as it slides, and syncState sets its icon to match the drawer's current state.
     * Both overrides only call super.
     */
    void setUpToolbar(DrawerLayout dl, Toolbar toolbar) {
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, dl, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        dl.addDrawerListener(toggle);
        toggle.syncState();
    }

    /**
     * Back first closes an open drawer. Otherwise, after the interstitial step, it opens
     * ExitActivity with NEW_TASK and CLEAR_TASK, which clears the current task so this activity
     * does not stay on the back stack. super.onBackPressed is never called here.
     */
    @Override
    public void onBackPressed() {
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawers();
        } else {
            InterstitialUtilities.create().showInterstitial(activity, () -> {
                Intent intent = new Intent(activity, ExitActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            });
        }
    }
	
}
