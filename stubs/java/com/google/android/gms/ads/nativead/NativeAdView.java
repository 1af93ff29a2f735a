// Stand-in for Google Mobile Ads: the container of a native ad; setNativeAd puts the ad's texts
// into the headline and body views.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeAdView extends FrameLayout {
    private TextView mHeadlineView;
    private TextView mBodyView;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(TextView view) {
        mHeadlineView = view;
    }

    public void setBodyView(TextView view) {
        mBodyView = view;
    }

    public void setNativeAd(NativeAd ad) {
        mHeadlineView.setText(ad.getHeadline());
        mBodyView.setText(ad.getBody());
    }
}
