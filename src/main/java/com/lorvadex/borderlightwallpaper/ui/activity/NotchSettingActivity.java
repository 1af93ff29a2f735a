/*
 * Edits stored notch values: five seek bars and a switch each load their value from
 * PreferenceUtilities and write every change back at once under a fixed key. A banner ad is loaded
 * when online, or deferred into a NoInternetDialog callback otherwise. Buttons go back, go on to
 * BackgroundSettingActivity after an interstitial step, or open the system live wallpaper screen
 * preset to EdgeWallpaperService.
 */
package com.lorvadex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.base.BaseApplication;
import com.lorvadex.borderlightwallpaper.network.ApiClient;
import com.lorvadex.borderlightwallpaper.service.EdgeWallpaperService;
import com.lorvadex.borderlightwallpaper.utilities.InterstitialUtilities;
import com.lorvadex.borderlightwallpaper.utilities.PreferenceUtilities;
import com.lorvadex.borderlightwallpaper.widget.dialog.NoInternetDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.suke.widget.SwitchButton;

public class NotchSettingActivity extends Activity {
    private Activity activity;
    /**
     * Set in onCreate before any view is bound; initSeekBarWithPreference and the switch listener
     * read and write through it.
     */
    private PreferenceUtilities mPreferenceUtilities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Must come before the seek bars and the switch below read their stored values.
        mPreferenceUtilities = PreferenceUtilities.getInstance().initPreference(activity);
        setContentView(R.layout.activity_notch_setting);
        if (ApiClient.isConnectedToNetwork(activity)) {
            LinearLayout adLayout = findViewById(R.id.viewBannerLayout);
            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(BaseApplication.getInstance().bannerAd);
            // The ad view joins the layout only once an ad has loaded; removeAllViews first clears
            // whatever the container held, so a load that never succeeds leaves the layout
            // unchanged.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adLayout.removeAllViews();
                    adLayout.addView(adView);
                    super.onAdLoaded();
                }
            });
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        } else {
            // The same banner setup, repeated inside the dialog callback for the offline case.
            new NoInternetDialog(activity, () -> {
                LinearLayout adLayout = findViewById(R.id.viewBannerLayout);
                AdView adView = new AdView(activity);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(BaseApplication.getInstance().bannerAd);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adLayout.removeAllViews();
                        adLayout.addView(adView);
                        super.onAdLoaded();
                    }
                });
                AdRequest request = new AdRequest.Builder().build();
                adView.loadAd(request);
            }).show();
        }
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        findViewById(R.id.viewBackLayout).setOnClickListener(view -> onBackPressed());

        findViewById(R.id.viewNextLayout).setOnClickListener(view ->
                InterstitialUtilities.create().showInterstitial(activity, () ->
                        startActivity(new Intent(activity, BackgroundSettingActivity.class))));

        // Opens the system screen for changing the live wallpaper with EdgeWallpaperService
        // preselected through EXTRA_LIVE_WALLPAPER_COMPONENT; unlike the next button, no
        // interstitial step runs first.
        findViewById(R.id.viewPreviewLayout).setOnClickListener(view -> {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, EdgeWallpaperService.class));
            startActivity(intent);
        });

        // Each key binds one seek bar to one stored int, and the same key is used for both reading
        // and saving.
        initSeekBarWithPreference(R.id.viewNotchWidthSeekBar, "Notch_Width");
        initSeekBarWithPreference(R.id.viewNotchHeightSeekBar, "Notch_Height");
        initSeekBarWithPreference(R.id.viewNotchTopCornerRadiusSeekBar, "Notch_Top_Corner_Radius");
        initSeekBarWithPreference(R.id.viewNotchBottomCornerRadiusSeekBar, "Notch_Bottom_Corner_Radius");
        initSeekBarWithPreference(R.id.viewNotchBottomFullnessSeekBar, "Notch_Bottom_Fullness");

        SwitchButton notchSwitchButton = findViewById(R.id.viewNotchSwitchButton);
        // The switch uses its own boolean preference methods, with the key Notch_Enable passed on
        // both the read and the save.
        notchSwitchButton.setChecked(mPreferenceUtilities.isNotchEnable("Notch_Enable"));
        notchSwitchButton.setOnCheckedChangeListener((view, isChecked) -> mPreferenceUtilities.saveNotchEnable("Notch_Enable", isChecked));
    }

    /**
     * Sets the bar from the stored int before attaching the listener, so this initial setProgress
     * is not written back. After that, every progress change, whether made by the user or by code,
     * is saved at once rather than only when dragging stops. A stored value outside the bar's
     * range is clamped by SeekBar when it is shown.
     */
    private void initSeekBarWithPreference(int viewId, final String key) {
        SeekBar seekBar = findViewById(viewId);
        seekBar.setProgress(mPreferenceUtilities.getInt(key));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mPreferenceUtilities.saveInt(key, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
