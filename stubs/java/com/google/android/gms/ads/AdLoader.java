// Stand-in for Google Mobile Ads: native ad loader. When the load succeeds it hands a plain
// placeholder NativeAd to the listener.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final Context mContext;
    private final NativeAd.OnNativeAdLoadedListener mListener;

    AdLoader(Context context, NativeAd.OnNativeAdLoadedListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        AdSupport.load(mContext, () -> mListener.onNativeAdLoaded(new NativeAd()), error -> {
        });
    }

    public static class Builder {
        private final Context mContext;
        private NativeAd.OnNativeAdLoadedListener mListener;

        public Builder(Context context, String adUnitId) {
            mContext = context;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            mListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(mContext, mListener);
        }
    }
}
