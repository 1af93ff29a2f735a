/*
 * Edits the live wallpaper's optional background image and four slider values, and writes each
 * change straight to PreferenceUtilities. onCreate binds the views, loads a banner ad and restores
 * the switch and sliders from stored values. It also wires navigation to the next screen and to
 * the live wallpaper preview. Turning the switch on opens a system image picker; onActivityResult
 * imports the picked file through ImageUtilities and only then saves the enabled flag. tapSwitch
 * shows the image options only while the flag is on and an imported image exists, and both the
 * switch listener and the result handler call it to keep the view in step.
 */
package com.lorvadex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.base.BaseApplication;
import com.lorvadex.borderlightwallpaper.network.ApiClient;
import com.lorvadex.borderlightwallpaper.service.EdgeWallpaperService;
import com.lorvadex.borderlightwallpaper.utilities.ImageUtilities;
import com.lorvadex.borderlightwallpaper.utilities.InterstitialUtilities;
import com.lorvadex.borderlightwallpaper.utilities.PreferenceUtilities;
import com.lorvadex.borderlightwallpaper.utilities.StringUtilities;
import com.lorvadex.borderlightwallpaper.widget.dialog.NoInternetDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.suke.widget.SwitchButton;

import java.io.IOException;

public class BackgroundSettingActivity extends Activity {

    /**
     * Kept so the lambdas and anonymous listeners below can pass this activity as a Context.
     */
    private Activity activity;
    /**
     * Preference helper obtained once in onCreate; every read and save in this class goes through
     * it.
     */
    private PreferenceUtilities mPreferenceUtilities;
    /**
     * Row for picking a replacement image; its visibility is set only by tapSwitch.
     */
    private RelativeLayout mBackgroundLayout;
    private SwitchButton switchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        mPreferenceUtilities = PreferenceUtilities.getInstance().initPreference(activity);
        setContentView(R.layout.activity_background_setting);
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
        // The banner is added to adContainer only once it has loaded, replacing anything already
        // there, so a failed load leaves the layout as it was.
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
        findViewById(R.id.viewBackLayout).setOnClickListener(view -> onBackPressed());

        mBackgroundLayout = findViewById(R.id.viewBackgroundImageLayout);
        switchButton = findViewById(R.id.viewBackgroundSwitchButton);
        // The stored flag is applied before the change listener is attached below, so restoring it
        // does not open the image picker.
        switchButton.setChecked(mPreferenceUtilities.isBackgroundEnable("BackgroundEnable"));
        // Hides the options when the flag is on but no image exists: a saved flag of true with no
        // imported file still gives GONE.
        tapSwitch(mPreferenceUtilities.isBackgroundEnable("BackgroundEnable"));
        switchButton.setOnCheckedChangeListener((view, isChecked) -> {
            // Unchecking only persists the disabled state, and hides the options, when an image has
            // already been imported; with no stored image the change is not saved.
            if (!isChecked && new ImageUtilities().hasImage(activity)) {
                mPreferenceUtilities.saveBackgroundEnable("BackgroundEnable", isChecked);
                tapSwitch(isChecked);
                return;
            }
            if (!isChecked) {
                return;
            }

            // Reached only when the switch is turned on; nothing is saved yet, because the flag is
            // written in onActivityResult after a successful import.
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The request code must match the check in onActivityResult, otherwise every pick is
            // treated as cancelled and the switch is turned back off.
            startActivityForResult(Intent.createChooser(intent,"Select image"), StringUtilities.IMAGE_REQUEST_CODE);
        });
        // This row is visible only once an image has been imported, so a pick here replaces that
        // image and goes through the same onActivityResult path as the switch.
        mBackgroundLayout.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent,"Select image"), StringUtilities.IMAGE_REQUEST_CODE);
        });

        // The next screen opens from the callback given to InterstitialUtilities, so navigation
        // waits on whatever that interstitial flow does first.
        findViewById(R.id.viewNextLayout).setOnClickListener(view -> {
            InterstitialUtilities.create().showInterstitial(activity,()->{
                startActivity(new Intent(activity, TextSettingActivity.class));
            });
        });

        findViewById(R.id.viewPreviewLayout).setOnClickListener(view -> {
            // The platform's live wallpaper chooser, with EdgeWallpaperService preselected for preview.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, EdgeWallpaperService.class));
            startActivity(intent);
        });

        // Each slider keeps its own key, so the four opacity and desaturation values are stored
        // independently of one another.
        this.initSeekBarWithPreference(R.id.viewBackgroundHomeOpacitySeekBar, "BackgroundHomeOpacity");
        this.initSeekBarWithPreference(R.id.viewBackgroundLockOpacitySeekBar, "BackgroundLockOpacity");
        this.initSeekBarWithPreference(R.id.viewBackgroundHomeDesaturatioSeekBar, "BackgroundHomeDesaturation");
        this.initSeekBarWithPreference(R.id.viewBackgroundLockDesaturatioSeekBar, "BackgroundLockDesaturation");
    }

    private void initSeekBarWithPreference(int id, final String key) {
        final SeekBar seekBar = findViewById(id);
        // The stored value is applied before the listener is attached, so loading it does not
        // write it back.
        seekBar.setProgress(mPreferenceUtilities.getInt(key));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saves on every progress change, including programmatic ones because fromUser is
                // not checked, and stores the raw progress with no scaling.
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
     * Options are visible only when isEnable is true and ImageUtilities reports a stored image;
     * every other combination gives GONE.
     */
    private void tapSwitch(boolean isEnable) {
        if (!isEnable || !new ImageUtilities().hasImage(activity)) {
            mBackgroundLayout.setVisibility(View.GONE);
        } else {
            mBackgroundLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled, foreign or empty result puts the switch and the options back to the saved
        // state, so cancelling a change of image keeps the enabled background.
        boolean isEnable = mPreferenceUtilities.isBackgroundEnable("BackgroundEnable") && new ImageUtilities().hasImage(activity);
        if (requestCode != StringUtilities.IMAGE_REQUEST_CODE || resultCode != RESULT_OK || data == null) {
            tapSwitch(isEnable);
            switchButton.setChecked(isEnable);
            return;
        }
        try {
            // The enabled flag is saved only after the import returns without an IOException; on
            // failure the switch goes back to the saved state.
            new ImageUtilities().importFile(data.getData(),activity);
            mPreferenceUtilities.saveBackgroundEnable("BackgroundEnable", true);
            tapSwitch(true);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
            // Only the switch is reset here; tapSwitch is not called, so the options keep the
            // visibility they had before the pick.
            switchButton.setChecked(isEnable);
        }
    }

    /**
     * The toolbar arrow and the back row both route through this method, so back handling added
     * here covers both.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
