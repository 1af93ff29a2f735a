/*
 * Builds the Retrofit clients for the wallpaper server and checks connectivity. Each client is
 * created lazily on first request and then reused. All responses arrive as plain strings, and
 * their callbacks are posted to the main thread. The base URL is read through
 * BaseApplication.getInstance(), so BaseApplication.onCreate must already have run.
 */
package com.lorvadex.borderlightwallpaper.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.lorvadex.borderlightwallpaper.R;
import com.lorvadex.borderlightwallpaper.base.BaseApplication;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit clients for the wallpaper server named by R.string.api_base_url. Callbacks run on the
 * main thread.
 */
public class ApiClient {

    private static Retrofit mRetrofit;
    private static Retrofit mSkipAdsRetrofit;

    public static boolean isConnectedToNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as not connected.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static Retrofit getClient() {
        if (mRetrofit == null) {
            mRetrofit = create();
        }
        return mRetrofit;
    }

    /**
     * The client for the promoted applications list.
     */
    public static Retrofit getSkipAdsClient() {
        // Lazily built like getClient(), but as its own instance with the same settings, so the
        // two clients never share state.
        if (mSkipAdsRetrofit == null) {
            mSkipAdsRetrofit = create();
        }
        return mSkipAdsRetrofit;
    }

    private static Retrofit create() {
        // Retrofit rejects a base URL that does not end in "/". The scalars converter hands each
        // body over as a String, and each callback is posted to a Handler on the main looper.
        return new Retrofit.Builder()
                .baseUrl(BaseApplication.getInstance().getString(R.string.api_base_url))
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }
}
