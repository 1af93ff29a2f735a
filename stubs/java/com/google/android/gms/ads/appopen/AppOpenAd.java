// Stand-in for Google Mobile Ads: app-open ad. load() succeeds only with an active network;
// show() posts shown-then-dismissed callbacks (see FullScreenAd).
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSupport;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd extends FullScreenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;
    public static final int APP_OPEN_AD_ORIENTATION_LANDSCAPE = 2;

    private final String mAdUnitId;
    private final int mOrientation;

    AppOpenAd(String adUnitId, int orientation) {
        mAdUnitId = adUnitId;
        mOrientation = orientation;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public static void load(Context context, final String adUnitId, AdRequest request, final int orientation,
                            final AppOpenAdLoadCallback callback) {
        final boolean online = AdSupport.isOnline(context);
        AdSupport.post(() -> {
            if (callback == null) {
                return;
            }
            if (online) {
                callback.onAdLoaded(new AppOpenAd(adUnitId, orientation));
            } else {
                callback.onAdFailedToLoad(AdSupport.networkError());
            }
        });
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
