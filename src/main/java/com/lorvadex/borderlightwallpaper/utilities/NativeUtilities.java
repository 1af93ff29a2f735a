/*
 * Keeps one lazily created instance. Its loadNativeAd requests a native ad with the application's
 * nativeAd unit id. When an ad arrives, it inflates the native ad layout, registers the headline
 * and body views, binds the ad and makes it the container's only child.
 */
package com.lorvadex.borderlightwallpaper.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.base.BaseApplication;

/**
 * Loads native ads into containers; the container is filled only once an ad has loaded.
 */
public class NativeUtilities {

    private static NativeUtilities mNativeUtilities;

    private NativeUtilities() {
    }

    public static NativeUtilities getInstance() {
        if (mNativeUtilities == null) mNativeUtilities = new NativeUtilities();
        return mNativeUtilities;
    }

    public void loadNativeAd(Context context, LinearLayout container) {
        AdLoader adLoader = new AdLoader.Builder(context, BaseApplication.getInstance().nativeAd)
                .forNativeAd(nativeAd -> {
                    NativeAdView adView = (NativeAdView) LayoutInflater.from(context)
                            .inflate(R.layout.layout_native_ad, container, false);
                    TextView headline = adView.findViewById(R.id.viewAdHeadlineText);
                    TextView body = adView.findViewById(R.id.viewAdBodyText);
                    adView.setHeadlineView(headline);
                    adView.setBodyView(body);
                    adView.setNativeAd(nativeAd);
                    // Replacing the children keeps a single ad in the container; if no ad loads,
                    // the container is never touched.
                    container.removeAllViews();
                    container.addView(adView);
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
