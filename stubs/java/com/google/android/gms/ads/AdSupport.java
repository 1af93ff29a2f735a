// Stand-in for Google Mobile Ads: there is no ad network here. A load succeeds when the device
// has a connected network and fails otherwise; either answer is posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public final class AdSupport {
    private AdSupport() {
    }

    public static void load(Context context, Runnable loaded, Consumer<LoadAdError> failed) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean online = info != null && info.isConnected();
        post(() -> {
            if (online) {
                loaded.run();
            } else {
                failed.accept(new LoadAdError(2, "No network connection."));
            }
        });
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
