// Stand-in for Google Mobile Ads: what interstitial and app-open ads share. show() posts
// "shown" then "dismissed" on the main looper, to the callback set by the time they run (the app
// sets it after show(), as the real SDK allows).
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class FullScreenAd {
    private FullScreenContentCallback mCallback = new FullScreenContentCallback() {
    };

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void show(Activity activity) {
        AdSupport.post(() -> mCallback.onAdShowedFullScreenContent());
        AdSupport.post(() -> mCallback.onAdDismissedFullScreenContent());
    }
}
