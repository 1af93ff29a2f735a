/*
 * Edits the text that the live wallpaper draws, and opens the system live-wallpaper preview for
 * EdgeWallpaperService. Every control writes its value to PreferenceUtilities at the moment it
 * changes, so there is no save step. Reads and writes for each setting use the same literal key. A
 * banner ad loads straight away when online; when offline, it loads only from the NoInternetDialog
 * callback.
 */
package com.lorvadex.borderlightwallpaper.ui.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.base.BaseApplication;
import com.lorvadex.borderlightwallpaper.network.ApiClient;
import com.lorvadex.borderlightwallpaper.service.EdgeWallpaperService;
import com.lorvadex.borderlightwallpaper.ui.adapter.FontAdapter;
import com.lorvadex.borderlightwallpaper.utilities.PreferenceUtilities;
import com.lorvadex.borderlightwallpaper.utilities.StringUtilities;
import com.lorvadex.borderlightwallpaper.widget.dialog.NoInternetDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.suke.widget.SwitchButton;

/**
 * Last setting screen: the text drawn by the live wallpaper (on/off, content, size and font).
 */
public class TextSettingActivity extends Activity {

    private Activity activity;
    private PreferenceUtilities mPreferenceUtilities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // initPreference returns the object that every read and write below goes through, so this
        // call must come before them.
        mPreferenceUtilities = PreferenceUtilities.getInstance().initPreference(activity);
        setContentView(R.layout.activity_text_setting);
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
        // The same banner set-up is written out twice: once here when online, and once in the
        // dialog callback when offline.
        if (ApiClient.isConnectedToNetwork(activity)) {
            final LinearLayout adContainer = findViewById(R.id.viewBannerLayout);
            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(BaseApplication.getInstance().bannerAd);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The container is cleared first, so the loaded ad is its only child.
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
        // The on-screen back area and the toolbar arrow both call onBackPressed.
        findViewById(R.id.viewBackLayout).setOnClickListener(view -> onBackPressed());

        // Text on/off.
        SwitchButton switchButton = findViewById(R.id.viewTextSwitchButton);
        // The stored value is applied before the listener is attached, so this initial setChecked
        // is not written back.
        switchButton.setChecked(mPreferenceUtilities.isTextEnable("Text_Enable"));
        switchButton.setOnCheckedChangeListener((view, isChecked) ->
                mPreferenceUtilities.saveTextEnable("Text_Enable", isChecked));

        // Text content: the stored text is put in before the watcher is added, so filling the
        // field does not write it back.
        EditText textEdit = findViewById(R.id.viewTextEdit);
        textEdit.setText(mPreferenceUtilities.getTextString("Text_String"));
        textEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit, including clearing the field, is saved immediately, so an empty
                // string can be stored.
                mPreferenceUtilities.saveTextString("Text_String", editable.toString());
            }
        });

        // Text size.
        final SeekBar seekBar = findViewById(R.id.viewTextSizeSeekBar);
        // Progress and the stored size therefore stay between 0 and 100.
        seekBar.setMax(100);
        // setProgress runs before the listener exists, so loading the stored size does not save it
        // again.
        seekBar.setProgress(mPreferenceUtilities.getTextSize("Text_Size"));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This fires on every step of a drag, not only on release, and it saves each
                // intermediate size.
                mPreferenceUtilities.saveTextSize("Text_Size", progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Font: EdgeWallpaperService numbers the fonts from 1 in StringUtilities.getFont() order,
        // so the list position is stored plus one.
        RecyclerView fontListView = findViewById(R.id.viewFontListView);
        fontListView.setLayoutManager(new LinearLayoutManager(activity));
        fontListView.setNestedScrollingEnabled(false);
        fontListView.setAdapter(new FontAdapter(StringUtilities.getFont(), (position, pos) -> {
            mPreferenceUtilities.saveTextFont("Text_Font", position + 1);
            // The toast is shown on every tap, even when the same font is chosen again.
            Toast.makeText(activity, "Font selected", Toast.LENGTH_SHORT).show();
        }));

        findViewById(R.id.viewPreviewLayout).setOnClickListener(view -> {
            // The intent names EdgeWallpaperService so the system opens that wallpaper's preview.
            // The settings are already saved by then, so the preview uses them.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, EdgeWallpaperService.class));
            startActivity(intent);
        });
    }
}
