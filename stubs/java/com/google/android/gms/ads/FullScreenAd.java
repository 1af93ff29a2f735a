// Stand-in for Google Mobile Ads: shared show() behaviour of full-screen ads. show() posts
// "shown" then "dismissed" on the main looper to whichever callback is set when they run;
// an ad can be shown only once.
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class FullScreenAd {
    private FullScreenContentCallback mCallback;
    private boolean mShown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return mCallback;
    }

    public void show(Activity activity) {
        final AdError failure;
        if (mShown) {
            failure = new AdError(1, "The ad has already been shown.");
        } else if (activity == null || activity.isFinishing()) {
            failure = new AdError(3, "The ad can not be shown without a running activity.");
        } else {
            failure = null;
        }
        if (failure != null) {
            AdSupport.post(() -> {
                FullScreenContentCallback cb = mCallback;
                if (cb != null) {
                    cb.onAdFailedToShowFullScreenContent(failure);
                }
            });
            return;
        }
        mShown = true;
        AdSupport.post(() -> {
            FullScreenContentCallback cb = mCallback;
            if (cb != null) {
                cb.onAdShowedFullScreenContent();
            }
        });
        AdSupport.post(() -> {
            FullScreenContentCallback cb = mCallback;
            if (cb != null) {
                cb.onAdDismissedFullScreenContent();
            }
        });
    }
}
