// Stand-in for Google Mobile Ads: container for a native ad; setNativeAd fills the registered
// headline/body TextViews with the ad's texts.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeAdView extends FrameLayout {
    private View mHeadlineView;
    private View mBodyView;
    private NativeAd mNativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHeadlineView(View view) {
        mHeadlineView = view;
    }

    public View getHeadlineView() {
        return mHeadlineView;
    }

    public void setBodyView(View view) {
        mBodyView = view;
    }

    public View getBodyView() {
        return mBodyView;
    }

    public NativeAd getNativeAd() {
        return mNativeAd;
    }

    public void setNativeAd(NativeAd ad) {
        mNativeAd = ad;
        if (ad == null) {
            return;
        }
        if (mHeadlineView instanceof TextView) {
            ((TextView) mHeadlineView).setText(ad.getHeadline());
        }
        if (mBodyView instanceof TextView) {
            ((TextView) mBodyView).setText(ad.getBody());
        }
    }
}
