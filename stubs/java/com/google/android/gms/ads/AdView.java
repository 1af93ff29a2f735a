// Stand-in for Google Mobile Ads: a banner view. When the load succeeds it shows a plain
// "Test Ad" placeholder and calls onAdLoaded; without a network it calls onAdFailedToLoad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize mAdSize = AdSize.BANNER;
    private String mAdUnitId;
    private AdListener mAdListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdSupport.load(getContext(), () -> {
            float density = getResources().getDisplayMetrics().density;
            TextView label = new TextView(getContext());
            label.setText("Test Ad");
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(Color.DKGRAY);
            label.setGravity(Gravity.CENTER);
            removeAllViews();
            addView(label, new LayoutParams((int) (mAdSize.mWidth * density), (int) (mAdSize.mHeight * density), Gravity.CENTER));
            mAdListener.onAdLoaded();
        }, mAdListener::onAdFailedToLoad);
    }
}
