/*
 * Shows one wallpaper passed in the intent's "wallpaper" extra, loads its preview with Glide, and
 * lets the user favorite, share, or download it and set it as wallpaper. onCreate loads a banner
 * ad, binds the views and starts bindView; the three action views get their click listener only
 * after the preview bitmap is ready. Share and download first look for a local file named by the
 * wallpaper id plus ".png" and use it if present. Otherwise premium wallpapers pass through
 * PremiumWallpaperDialog and an interstitial before downloadWallpaper, while free ones download
 * directly (share) or after InterstitialUtilities (download). mWallpaper and dbHelper are shared
 * by nearly every method.
 */
package com.lorvadex.borderlightwallpaper.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.base.BaseApplication;
import com.lorvadex.borderlightwallpaper.base.BasePreviewActivity;
import com.lorvadex.borderlightwallpaper.network.ApiClient;
import com.lorvadex.borderlightwallpaper.network.model.ImageWallpaper;
import com.lorvadex.borderlightwallpaper.network.offline.DBHelper;
import com.lorvadex.borderlightwallpaper.utilities.InterstitialUtilities;
import com.lorvadex.borderlightwallpaper.utilities.StringUtilities;
import com.lorvadex.borderlightwallpaper.widget.dialog.LoadingDialog;
import com.lorvadex.borderlightwallpaper.widget.dialog.NoInternetDialog;
import com.lorvadex.borderlightwallpaper.widget.dialog.PremiumWallpaperDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class WallpaperPreviewActivity extends BasePreviewActivity implements View.OnClickListener {
    /**
     * Holds this activity, used as the Context for dialogs, ads, Glide, the downloader and file
     * lookups.
     */
    Activity activity;
    /**
     * Assigned only in onCreate from the extras; with no extras it stays null, but then no
     * listeners are bound either, so no click can reach code that reads it.
     */
    ImageWallpaper mWallpaper;
    private TextView mDownloadButton, mResolutionText;
    private ImageView mPreviewImage, mPremiumImage, mFavoriteImage, mShareImage;
    private ProgressBar mProgressBar;
    private DBHelper dbHelper;
    private boolean isRewarded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        dbHelper = BaseApplication.getDbHelper();
        setContentView(R.layout.activity_wallpaper_preview);
        // When online the banner loads at once; otherwise the same loading steps are handed to
        // NoInternetDialog as its callback.
        if (ApiClient.isConnectedToNetwork(activity)) {
            LinearLayout layout = findViewById(R.id.viewBannerLayout);
            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(BaseApplication.getInstance().bannerAd);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad view joins the layout only after it has loaded, replacing any
                    // existing children, so a failed load leaves the layout as it was.
                    layout.removeAllViews();
                    layout.addView(adView);
                    super.onAdLoaded();
                }
            });
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            new NoInternetDialog(activity, () -> {
                LinearLayout layout = findViewById(R.id.viewBannerLayout);
                AdView adView = new AdView(activity);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(BaseApplication.getInstance().bannerAd);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        layout.removeAllViews();
                        layout.addView(adView);
                        super.onAdLoaded();
                    }
                });
                adView.loadAd(new AdRequest.Builder().build());
            }).show();
        }
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        mPremiumImage = findViewById(R.id.viewPremiumImage);
        mFavoriteImage = findViewById(R.id.viewFavoriteImage);
        mShareImage = findViewById(R.id.viewShareWallpaperImage);
        mDownloadButton = findViewById(R.id.viewDownloadText);
        mResolutionText = findViewById(R.id.viewResolutionText);
        mPreviewImage = findViewById(R.id.viewPreviewImage);
        mProgressBar = findViewById(R.id.viewProgress);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Null if the extras lack the "wallpaper" key.
            mWallpaper = (ImageWallpaper) extras.getSerializable("wallpaper");
            if (ApiClient.isConnectedToNetwork(activity)) {
                bindView();
            } else {
                new NoInternetDialog(activity, this::bindView).show();
            }
            // These three depend only on the wallpaper object, the database and local files, so
            // they run whether or not the network is available.
            setPremium();
            setFavorite();
            setDownloadButton();
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three action views, so the branch is chosen by view id.
        if (v.getId() == R.id.viewFavoriteImage) {
            addFavorite();
        } else if (v.getId() == R.id.viewShareWallpaperImage) {
            // Sharing needs the stored file, so storage permissions are checked first and the work
            // happens only in onGranted.
            String[] PERMISSIONS = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            Permissions.Options options = new Permissions.Options()
                    .setRationaleDialogTitle("Info")
                    .setSettingsDialogTitle("Warning");
            Permissions.check(activity, PERMISSIONS, "We Need Storage Permission For Access Media And Files.", options,
                    new PermissionHandler() {
                        @Override
                        public void onGranted() {
                            // An existing file is shared at once; otherwise it is downloaded with
                            // shareWallpaper set to true, so the download's completion handler
                            // starts the share.
                            if (isDownloaded(mWallpaper.getId())) {
                                try {
                                    shareWallpaper(StringUtilities.getWallpaperPath(activity, mWallpaper.getId() + ".png").getAbsolutePath());
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (ApiClient.isConnectedToNetwork(activity)) {
                                    if (mWallpaper.getPremium()) {
                                        showVideoAdDialog(true);
                                    } else {
                                        downloadWallpaper(true);
                                    }
                                } else {
                                    new NoInternetDialog(activity, () -> {
                                        if (mWallpaper.getPremium()) {
                                            showVideoAdDialog(true);
                                        } else {
                                            downloadWallpaper(true);
                                        }
                                    }).show();
                                }
                            }
                        }

                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                            // Denial is left to the permissions library's default handling, and
                            // nothing is shared.
                            super.onDenied(context, deniedPermissions);
                        }
                    });

        } else if (v.getId() == R.id.viewDownloadText) {
            // An already downloaded file is offered to apps through ACTION_ATTACH_DATA, using a
            // FileProvider content URI with a read grant so the receiving app can open it. The
            // authority here is written out, while shareWallpaper builds it from the package name.
            if (isDownloaded(mWallpaper.getId())) {
                try {
                    Uri myUri = FileProvider.getUriForFile(activity, "com.lorvadex.borderlightwallpaper.fileprovider",
                            StringUtilities.getWallpaperPath(activity, mWallpaper.getId() + ".png"));
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(myUri, "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "set wallpaper as"));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // Not yet downloaded: premium wallpapers need the video ad dialog, free ones show
                // an interstitial before downloading. The share path above skips the interstitial
                // for free wallpapers.
                if (ApiClient.isConnectedToNetwork(activity)) {
                    if (mWallpaper.getPremium()) {
                        showVideoAdDialog(false);
                    } else {
                        InterstitialUtilities.create().showInterstitial(activity, () -> downloadWallpaper(false));
                    }
                } else {
                    new NoInternetDialog(activity, () -> {
                        if (mWallpaper.getPremium()) {
                            showVideoAdDialog(false);
                        } else {
                            InterstitialUtilities.create().showInterstitial(activity, () -> downloadWallpaper(false));
                        }
                    }).show();
                }


            }
        }
    }

    @Override
    public void downloadWallpaper(boolean shareWallpaper) {
        // The dialog is not cancelable, so it stays up until the download completes or fails and
        // dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_download, null, false);
        ProgressBar progressBar = dialogView.findViewById(R.id.prbDownloadProgress);
        builder.setView(dialogView);
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // postDelayed returns immediately, so dialog.show below runs first and the download starts
        // about 300 ms after the dialog appears; Handler() binds to the calling thread's looper.
        new Handler().postDelayed(() -> {
            try {
                // Saves into the app directory under the id plus ".png", the same name
                // isDownloaded and the share paths look up.
                PRDownloader.download(mWallpaper.getOriginal(), StringUtilities.getAppDir(activity).getAbsolutePath(), mWallpaper.getId() + ".png")
                        .build()
                        .setOnProgressListener(progress -> {
                            // Multiplying before dividing keeps integer precision: 512000 of
                            // 2048000 bytes gives 51200000 / 2048000 = 25 percent.
                            long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                            progressBar.setProgress((int) progressPercent);
                        }).start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The file now exists, so the button switches to its "set as" label.
                        setDownloadButton();
                        // Only the share path asks for this; a plain download just relabels the
                        // button.
                        if (shareWallpaper) {
                            try {
                                shareWallpaper(StringUtilities.getWallpaperPath(activity, mWallpaper.getId() + ".png").getAbsolutePath());
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // On failure the button label is unchanged, so the user can tap download
                        // again.
                        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (FileNotFoundException e) {
                // If the app directory cannot be resolved nothing is downloaded, and the dialog is
                // closed without a message.
                e.printStackTrace();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, 300);
        dialog.show();
    }

    @Override
    public void shareWallpaper(String wallpaper) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(wallpaper));
        } else {
            uri = Uri.fromFile(new File(wallpaper));
        }
        // Sends the image stream together with the app's share link text through a system chooser.
        ShareCompat.IntentBuilder.from(activity)
                .setStream(uri)
                .setText(StringUtilities.SHARE_LINK)
                .setType("image/*")
                .setChooserTitle("Share wallpaper to...")
                .startChooser();
    }

    @Override
    public void addFavorite() {
        // Toggles the favorite state in the database, then refreshes the heart icon to match.
        if (dbHelper.isFavorite(mWallpaper.getId())) {
            dbHelper.removeFavorite(mWallpaper.getId());
        } else {
            dbHelper.addFavorite(mWallpaper);
        }
        setFavorite();
    }

    @Override
    public void showVideoAdDialog(boolean shareWallpaper) {
        // The premium dialog's callback runs showVideoAd, so the ad only loads after the user
        // accepts.
        new PremiumWallpaperDialog(activity, () -> showVideoAd(shareWallpaper)).show();
    }

    @Override
    public void showVideoAd(boolean shareWallpaper) {
        // The loading dialog covers the ad load and is dismissed on both load and failure.
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, BaseApplication.getInstance().interstitialAd, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The callback is attached before show so that dismissing the ad starts the
                // download; if the ad cannot be shown, only a toast appears and nothing is
                // downloaded.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        Toast.makeText(activity, "try again", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        downloadWallpaper(shareWallpaper);
                    }
                });
                interstitialAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(activity, "try again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void bindView() {
        // The resolution text is set at once, and the progress bar stays visible until one of the
        // Glide callbacks hides it.
        mResolutionText.setText(mWallpaper.getResolution());
        mProgressBar.setVisibility(View.VISIBLE);
        Glide.with(activity).asBitmap().load(mWallpaper.getImage())
                .priority(Priority.IMMEDIATE)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
                        mProgressBar.setVisibility(View.GONE);
                        // Returning false keeps Glide's default failure handling for the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource
                            dataSource, boolean isFirstResource) {
                        mProgressBar.setVisibility(View.GONE);
                        // Buttons become usable only once the preview has loaded
                        bindButtons();
                        // Returning false lets Glide still place the bitmap into mPreviewImage.
                        return false;
                    }
                })
                .into(mPreviewImage);
    }

    /**
     * If the preview never loads, these views stay without a listener and taps do nothing.
     */
    private void bindButtons() {
        mDownloadButton.setOnClickListener(this);
        mShareImage.setOnClickListener(this);
        mFavoriteImage.setOnClickListener(this);
    }

    private void setPremium() {
        if (mWallpaper.getPremium()) {
            mPremiumImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE instead of GONE keeps the badge's space, so the layout does not shift
            // between premium and free wallpapers.
            mPremiumImage.setVisibility(View.INVISIBLE);
        }
    }

    private void setFavorite() {
        if (dbHelper.isFavorite(mWallpaper.getId())) {
            mFavoriteImage.setImageResource(R.drawable.ic_favorite);
        } else {
            mFavoriteImage.setImageResource(R.drawable.ic_non_favorite);

        }
    }

    /**
     * Runs at creation and after every successful download, so the label always follows whether
     * the file exists.
     */
    final void setDownloadButton() {
        if (isDownloaded(mWallpaper.getId())) {
            mDownloadButton.setText(getResources().getString(R.string.str_set_as));
        } else {
            mDownloadButton.setText(getResources().getString(R.string.str_download));
        }
    }

    private boolean isDownloaded(int id) {
        try {
            // Any failure to resolve the path counts as not downloaded, which sends callers down
            // the download branch.
            return StringUtilities.getWallpaperPath(activity, id + ".png").exists();
        } catch (FileNotFoundException e) {
            return false;
        }
    }
}
