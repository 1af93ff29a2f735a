// Stand-in for Google Mobile Ads: native ad loader. With an active network it hands a plain
// placeholder NativeAd to the OnNativeAdLoadedListener; otherwise calls the AdListener's onAdFailedToLoad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final Context mContext;
    private final String mAdUnitId;
    private final NativeAd.OnNativeAdLoadedListener mNativeListener;
    private final AdListener mAdListener;
    private boolean mLoading;

    AdLoader(Builder builder) {
        mContext = builder.mContext;
        mAdUnitId = builder.mAdUnitId;
        mNativeListener = builder.mNativeListener;
        mAdListener = builder.mAdListener;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void loadAd(AdRequest request) {
        final boolean online = AdSupport.isOnline(mContext);
        mLoading = true;
        AdSupport.post(() -> {
            mLoading = false;
            if (!online) {
                if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(AdSupport.networkError());
                }
                return;
            }
            if (mNativeListener != null) {
                mNativeListener.onNativeAdLoaded(new NativeAd("Test Ad", "Placeholder native ad", "Open"));
            }
        });
    }

    public static class Builder {
        private final Context mContext;
        private final String mAdUnitId;
        private NativeAd.OnNativeAdLoadedListener mNativeListener;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
            mContext = context;
            mAdUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            mNativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
