// Stand-in for Google Mobile Ads: shared helper that decides whether an ad "loads"
// (only when the device reports an active, connected network) and posts callbacks on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class AdSupport {
    private AdSupport() {
    }

    /** True when ConnectivityManager reports an active network that is connected. */
    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static LoadAdError networkError() {
        return new LoadAdError(LoadAdError.ERROR_CODE_NETWORK_ERROR, "Network error: no active network connection.");
    }
}
