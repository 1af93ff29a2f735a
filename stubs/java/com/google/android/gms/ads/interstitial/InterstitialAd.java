// Stand-in for Google Mobile Ads: interstitial ad. load() succeeds only with an active network;
// show() posts shown-then-dismissed callbacks (see FullScreenAd).
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSupport;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private final String mAdUnitId;

    InterstitialAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        final boolean online = AdSupport.isOnline(context);
        AdSupport.post(() -> {
            if (callback == null) {
                return;
            }
            if (online) {
                callback.onAdLoaded(new InterstitialAd(adUnitId));
            } else {
                callback.onAdFailedToLoad(AdSupport.networkError());
            }
        });
    }
}
