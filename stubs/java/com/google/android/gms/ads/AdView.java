// Stand-in for Google Mobile Ads: a banner view. With an active network, loadAd shows a plain
// "Test Ad" placeholder and calls onAdLoaded; without one it calls onAdFailedToLoad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public AdListener getAdListener() {
        return mAdListener;
    }

    public void loadAd(AdRequest request) {
        final boolean online = AdSupport.isOnline(getContext());
        AdSupport.post(() -> {
            AdListener listener = mAdListener;
            if (!online) {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdSupport.networkError());
                }
                return;
            }
            showPlaceholder();
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    private void showPlaceholder() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        AdSize size = mAdSize != null ? mAdSize : AdSize.BANNER;
        TextView label = new TextView(getContext());
        label.setText("Test Ad");
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.DKGRAY);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(16);
        addView(label, new LayoutParams((int) (size.getWidth() * density),
                (int) (size.getHeight() * density), Gravity.CENTER));
    }
}
