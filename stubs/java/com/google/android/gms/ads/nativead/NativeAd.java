// Stand-in for Google Mobile Ads: a native ad carrying plain headline / body / call-to-action texts.
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private final String mHeadline;
    private final String mBody;
    private final String mCallToAction;

    public NativeAd(String headline, String body, String callToAction) {
        mHeadline = headline;
        mBody = body;
        mCallToAction = callToAction;
    }

    public String getHeadline() {
        return mHeadline;
    }

    public String getBody() {
        return mBody;
    }

    public String getCallToAction() {
        return mCallToAction;
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
