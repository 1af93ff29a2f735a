/*
 * Sets up process-wide state at startup: a static reference to the application, one shared
 * DBHelper and the start of the interstitial and app-open ads. Both static getters return null
 * until onCreate has run.
 */
package com.lorvadex.borderlightwallpaper.base;

import android.app.Application;

import com.lorvadex.borderlightwallpaper.network.offline.DBHelper;
import com.lorvadex.borderlightwallpaper.utilities.AppOpenManager;
import com.lorvadex.borderlightwallpaper.utilities.InterstitialUtilities;

/**
 * Application entry: holds the ad unit ids and the one DBHelper, and starts the ads.
 */
public class BaseApplication extends Application {

    private static BaseApplication mInstance;
    private static DBHelper mDbHelper;

    public final String bannerAd = "banner";
    public final String interstitialAd = "interstitial";
    public final String nativeAd = "native";
    public final String appOpenAd = "app_open";

    public static BaseApplication getInstance() {
        return mInstance;
    }

    public static DBHelper getDbHelper() {
        return mDbHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so any code started below can already reach the application through
        // getInstance().
        mInstance = this;
        mDbHelper = new DBHelper(this);
        InterstitialUtilities.create().loadAds(this);
        new AppOpenManager(appOpenAd);
    }
}
