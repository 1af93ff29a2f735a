/*
 * Lets the user choose six border colors and five slider values for the live wallpaper's border,
 * and saves each change to PreferenceUtilities as it happens. onCreate loads a banner ad, reads
 * the stored colors into fields, paints them on six swatch views and registers the activity as
 * their click listener. onClick maps the tapped swatch to its current color, and selectColor opens
 * a color wheel that starts from that color. Confirming updates the swatch, the cached field and
 * the stored preference together. The sliders save their raw progress on every change, and the
 * bottom rows lead to the notch settings screen or the live wallpaper preview.
 */
package com.lorvadex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.base.BaseApplication;
import com.lorvadex.borderlightwallpaper.network.ApiClient;
import com.lorvadex.borderlightwallpaper.service.EdgeWallpaperService;
import com.lorvadex.borderlightwallpaper.utilities.InterstitialUtilities;
import com.lorvadex.borderlightwallpaper.utilities.PreferenceUtilities;
import com.lorvadex.borderlightwallpaper.widget.dialog.NoInternetDialog;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Swatch clicks arrive through the View.OnClickListener implementation, while the other controls
 * use lambdas.
 */
public class BorderLightActivity extends AppCompatActivity implements View.OnClickListener {

    private Activity activity;
    /**
     * Swatch views, where view n shows color mColor_n; the pairs are matched only by the if chains
     * in onClick and selectColor.
     */
    private ImageView mColorImage_1, mColorImage_2, mColorImage_3, mColorImage_4, mColorImage_5, mColorImage_6;
    /**
     * Cached current colors, so the picker opens at the last chosen value without rereading
     * preferences; each field is updated whenever its color is saved.
     */
    private int mColor_1, mColor_2, mColor_3, mColor_4, mColor_5, mColor_6;
    private PreferenceUtilities mPreferenceUtilities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        mPreferenceUtilities = PreferenceUtilities.getInstance().initPreference(activity);
        setContentView(R.layout.activity_borderlight);
        // Same banner flow as the background screen: the ad view is attached only after it loads,
        // and when offline the setup is passed to NoInternetDialog as a callback.
        if (ApiClient.isConnectedToNetwork(activity)) {
            final LinearLayout adContainer = findViewById(R.id.viewBannerLayout);
            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(BaseApplication.getInstance().bannerAd);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    super.onAdLoaded();
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else
            new NoInternetDialog(activity, () -> {
                final LinearLayout adContainer = findViewById(R.id.viewBannerLayout);
                AdView adView = new AdView(activity);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(BaseApplication.getInstance().bannerAd);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        super.onAdLoaded();
                    }
                });
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }).show();

        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });

        // Each color uses its own getter and key. These keys must equal the ones passed to the
        // matching saveBorderColor calls in selectColor, or a saved color would not be read back
        // on the next visit.
        mColor_1 = mPreferenceUtilities.getBorderColor_1("Color_1");
        mColor_2 = mPreferenceUtilities.getBorderColor_2("Color_2");
        mColor_3 = mPreferenceUtilities.getBorderColor_3("Color_3");
        mColor_4 = mPreferenceUtilities.getBorderColor_4("Color_4");
        mColor_5 = mPreferenceUtilities.getBorderColor_5("Color_5");
        mColor_6 = mPreferenceUtilities.getBorderColor_6("Color_6");

        mColorImage_1 = findViewById(R.id.viewColorImage_1);
        mColorImage_2 = findViewById(R.id.viewColorImage_2);
        mColorImage_3 = findViewById(R.id.viewColorImage_3);
        mColorImage_4 = findViewById(R.id.viewColorImage_4);
        mColorImage_5 = findViewById(R.id.viewColorImage_5);
        mColorImage_6 = findViewById(R.id.viewColorImage_6);

        // The swatch background is the only on-screen form of each color; selectColor repaints it
        // when a new color is confirmed.
        mColorImage_1.setBackgroundColor(mColor_1);
        mColorImage_1.setOnClickListener(this);
        mColorImage_2.setBackgroundColor(mColor_2);
        mColorImage_2.setOnClickListener(this);
        mColorImage_3.setBackgroundColor(mColor_3);
        mColorImage_3.setOnClickListener(this);
        mColorImage_4.setBackgroundColor(mColor_4);
        mColorImage_4.setOnClickListener(this);
        mColorImage_5.setBackgroundColor(mColor_5);
        mColorImage_5.setOnClickListener(this);
        mColorImage_6.setBackgroundColor(mColor_6);
        mColorImage_6.setOnClickListener(this);

        // Moves on to NotchSettingActivity from the interstitial callback rather than directly.
        findViewById(R.id.viewNextLayout).setOnClickListener(view -> {
            InterstitialUtilities.create().showInterstitial(activity,()->{
                startActivity(new Intent(activity, NotchSettingActivity.class));
            });
        });
        // Opens the system live wallpaper chooser with EdgeWallpaperService preselected, so the
        // current settings can be previewed.
        findViewById(R.id.viewPreviewLayout).setOnClickListener(view -> {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, EdgeWallpaperService.class));
            startActivity(intent);
        });

        // Five sliders, each stored under its own key, with the raw SeekBar progress as the saved
        // value.
        this.initSeekBarWithPreference(R.id.viewBorderSpeedSeekBar, "Animation_Speed");
        this.initSeekBarWithPreference(R.id.viewBorderSizeHomeSeekBar, "Border_Size_Home");
        this.initSeekBarWithPreference(R.id.viewBorderSizeLockSeekBar, "Border_Size_Lock");
        this.initSeekBarWithPreference(R.id.viewBorderTopRadiusSeekBar, "Border_Top_Radius");
        this.initSeekBarWithPreference(R.id.viewBorderBottomRadiusSeekBar, "Border_Bottom_Radius");
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id and ignores any other id. For example, tapping viewColorImage_3
        // calls selectColor with that id and mColor_3 as the starting color.
        int id = view.getId();
        if (id == R.id.viewColorImage_1) {
            this.selectColor(view.getId(), mColor_1);
        } else if (id == R.id.viewColorImage_2) {
            this.selectColor(view.getId(), mColor_2);
        } else if (id == R.id.viewColorImage_3) {
            this.selectColor(view.getId(), mColor_3);
        } else if (id == R.id.viewColorImage_4) {
            this.selectColor(view.getId(), mColor_4);
        } else if (id == R.id.viewColorImage_5) {
            this.selectColor(view.getId(), mColor_5);
        } else if (id == R.id.viewColorImage_6) {
            this.selectColor(view.getId(), mColor_6);
        }
    }


    private void initSeekBarWithPreference(int id, final String key) {
        final SeekBar seekBar = findViewById(id);
        // Applied before the listener is attached, so restoring the value does not save it again;
        // after that, every progress change is saved whether or not fromUser is set.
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

    /**
     * Opens a flower-style color wheel at the given color. The OK lambda captures id, which
     * decides the swatch, field and key that receive the chosen color. Cancel changes none of
     * them.
     */
    private void selectColor(int id, int color) {
        ColorPickerDialogBuilder.with(activity).setTitle("Choose color")
                .initialColor(color)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton("ok", (dialogInterface, selectedColor, allColors) -> {
                    // Each branch updates three things in step: the swatch background, the cached
                    // field used as the next initial color, and the stored preference.
                    if (id == R.id.viewColorImage_1) {
                        mColorImage_1.setBackgroundColor(selectedColor);
                        this.mColor_1 = selectedColor;
                        mPreferenceUtilities.saveBorderColor_1("Color_1", selectedColor);
                    } else if (id == R.id.viewColorImage_2) {
                        mColorImage_2.setBackgroundColor(selectedColor);
                        this.mColor_2 = selectedColor;
                        mPreferenceUtilities.saveBorderColor_2("Color_2", selectedColor);
                    } else if (id == R.id.viewColorImage_3) {
                        mColorImage_3.setBackgroundColor(selectedColor);
                        this.mColor_3 = selectedColor;
                        mPreferenceUtilities.saveBorderColor_3("Color_3", selectedColor);
                    } else if (id == R.id.viewColorImage_4) {
                        mColorImage_4.setBackgroundColor(selectedColor);
                        this.mColor_4 = selectedColor;
                        mPreferenceUtilities.saveBorderColor_4("Color_4", selectedColor);
                    } else if (id == R.id.viewColorImage_5) {
                        mColorImage_5.setBackgroundColor(selectedColor);
                        this.mColor_5 = selectedColor;
                        mPreferenceUtilities.saveBorderColor_5("Color_5", selectedColor);
                    } else if (id == R.id.viewColorImage_6) {
                        mColorImage_6.setBackgroundColor(selectedColor);
                        this.mColor_6 = selectedColor;
                        mPreferenceUtilities.saveBorderColor_6("Color_6", selectedColor);
                    }

                }).setNegativeButton("cancel", (dialogInterface, i) -> {

        })
                .build()
                .show();
    }

    /**
     * Both the toolbar arrow and system back end here, and this method only delegates to the
     * default behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
