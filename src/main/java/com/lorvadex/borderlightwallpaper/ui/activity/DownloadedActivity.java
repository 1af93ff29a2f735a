/*
 * Lists the .png wallpapers saved in the app's directory in a two-column grid, and shows an empty
 * state with a link to ImageWallpaperActivity when there are none. onCreate builds the banner ad,
 * the toolbar, the empty state and the adapter. onStart checks the storage permissions each time
 * the activity starts and, once they are granted, rescans the directory through initImages. The
 * adapter reports preview, delete and share actions through DownloadedEventListener, each carrying
 * an absolute path from mWallpapers. Back and toolbar navigation call finish through
 * InterstitialUtilities.showInterstitial.
 */
package com.lorvadex.borderlightwallpaper.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.base.BaseApplication;
import com.lorvadex.borderlightwallpaper.network.ApiClient;
import com.lorvadex.borderlightwallpaper.ui.adapter.DownloadedEventListener;
import com.lorvadex.borderlightwallpaper.ui.adapter.DownloadedWallpaperAdapter;
import com.lorvadex.borderlightwallpaper.utilities.InterstitialUtilities;
import com.lorvadex.borderlightwallpaper.utilities.StringUtilities;
import com.lorvadex.borderlightwallpaper.widget.dialog.NoInternetDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class DownloadedActivity extends AppCompatActivity implements DownloadedEventListener {
    /**
     * Absolute paths of the found .png files, shared with the adapter. Positions in this list are
     * the positions onDelete receives, so it must stay in the same order as the adapter shows.
     */
    private final List<String> mWallpapers = new ArrayList<>();
    private RecyclerView mWallpaperListView;
    private LinearLayout mEmptyLayout;
    private DownloadedWallpaperAdapter mAdapter;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Set Content view
        activity = DownloadedActivity.this;
        setContentView(R.layout.activity_favorite);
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
        toolbar.setTitle("Download");
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        //Init empty state
        mEmptyLayout = findViewById(R.id.viewEmptyStateLayout);
        final View goToExplorer = findViewById(R.id.viewExploreText);
        // The explore link opens ImageWallpaperActivity only from the callback passed to
        // showInterstitial.
        goToExplorer.setOnClickListener(view -> InterstitialUtilities.create().showInterstitial(activity,
                () -> startActivity(new Intent(activity, ImageWallpaperActivity.class))));
        //Set wallpaper list view
        mAdapter = new DownloadedWallpaperAdapter(mWallpapers, this);
        mWallpaperListView = findViewById(R.id.listWallpaper);
        mWallpaperListView.setLayoutManager(new GridLayoutManager(activity, 2));
        // Tells the RecyclerView that its own size does not change with the number of items, so
        // updates to the list do not force a new layout of the view itself.
        mWallpaperListView.setHasFixedSize(true);
        mWallpaperListView.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        //init permission
        String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        Permissions.Options options = new Permissions.Options()
                .setRationaleDialogTitle("Info")
                .setSettingsDialogTitle("Warning");
        Permissions.check(activity, PERMISSIONS, "We Need Storage Permission For Access Media And Files.", options, new PermissionHandler() {
            @Override
            public void onGranted() {
                try {
                    // A FileNotFoundException is only printed, so the list and the empty state
                    // keep whatever they showed before.
                    initImages(StringUtilities.getAppDir(activity));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {

            }
        });
        super.onStart();
    }

    void initImages(File appDir) {
        // The filter is case-sensitive, so "a.png" is kept but "a.PNG" is skipped. listFiles
        // returns null when appDir is not a readable directory, and that case takes the empty
        // branch.
        File[] files = appDir.listFiles((dir, name) -> name.endsWith(".png"));
        if (files != null && files.length > 0) {
            // The list is cleared only when files are found. When none are found, old entries
            // remain in mWallpapers but the list view is hidden.
            mWallpapers.clear();
            for (File file : files) {
                mWallpapers.add(file.getAbsolutePath());
            }
            mAdapter.notifyDataSetChanged();
            mWallpaperListView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mWallpaperListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPreview(String image) {
        final Intent intent = new Intent(activity, DownloadedPreviewActivity.class);
        intent.putExtra("wallpaper", image);
        startActivity(intent);
    }

    @Override
    public void onDelete(String image, int position) {
        new AlertDialog.Builder(activity)
                .setTitle("Delete!!")
                .setMessage("Do you want to delete this wallpaper.")
                .setPositiveButton("Yes", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    File imageToRemove = new File(image);
                    // An entry is removed from the list only after the file is really deleted. The
                    // position must still match mWallpapers, and it is captured when the dialog
                    // opens.
                    if (imageToRemove.exists() && imageToRemove.delete()) {
                        mWallpapers.remove(position);
                        mAdapter.notifyDataSetChanged();
                        // Deleting the last file switches to the same empty state that initImages
                        // shows when no files are found.
                        if (mWallpapers.size() == 0) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mWallpaperListView.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("No", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .create().show();
    }

    @Override
    public void onShare(String image) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(image));
        } else {
            uri = Uri.fromFile(new File(image));
        }
        ShareCompat.IntentBuilder.from(activity)
                .setStream(uri)
                .setText(StringUtilities.SHARE_LINK)
                .setType("image/*")
                .setChooserTitle("Share Wallpaper to...")
                .startChooser();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. The activity closes only when showInterstitial runs
        // finish, and toolbar navigation reaches this same method.
        InterstitialUtilities.create().showInterstitial(activity, this::finish);
    }
}
