// Stand-in for Google Mobile Ads: MobileAds.initialize just records that the SDK was initialised.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static volatile boolean sInitialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
