/*
 * Shows an app-open ad each time the whole process comes to the foreground. The constructor
 * registers the manager for activity callbacks, which track the latest started or resumed
 * activity, and for process lifecycle events. On ON_START, showAppOpenAd shows a loaded ad on that
 * activity. If no ad is ready, or one is already showing, it starts a load for next time instead.
 * After a dismissal the ad is dropped and a new one is requested.
 */
package com.lorvadex.borderlightwallpaper.utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.lorvadex.borderlightwallpaper.base.BaseApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private final BaseApplication mApplication;
    private AppOpenAd mOpenAd = null;

    private Activity mActivity;
    private boolean isAdShowing = false;

    private final String adUnit;

    /**
     * Registration happens right here, so BaseApplication.getInstance() must already return the
     * application when this is constructed.
     */
    public AppOpenManager(String adUnit) {
        this.adUnit = adUnit;
        this.mApplication = BaseApplication.getInstance();
        mApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadOpenAd(){
        // Skips the request while an ad is held, so a ready ad is not replaced by a new load.
        if (isAdAvailable()) return;
        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback(){
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                super.onAdLoaded(ad);
                // If the load fails, mOpenAd stays null, so the next foreground start comes back
                // here through showAppOpenAd.
                mOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(mApplication,adUnit,request,AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,loadCallback);
    }

    private void showAppOpenAd() {
        // Both cases fall back to loading. While an ad is on screen mOpenAd is still set, so
        // loadOpenAd returns without a request.
        if (isAdShowing || !isAdAvailable()){
            loadOpenAd();
            return;
        }
        mOpenAd.setFullScreenContentCallback(new FullScreenContentCallback(){
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // The ad must be cleared before loadOpenAd runs, because loadOpenAd does nothing
                // while mOpenAd is non-null.
                mOpenAd = null;
                isAdShowing = false;
                loadOpenAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                isAdShowing = true;
            }
        });
        // mActivity comes from the activity callbacks and is null if no activity has started yet
        // or the last event was a destruction.
        mOpenAd.show(mActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference whenever any activity is destroyed, not only the one currently
        // stored.
        mActivity = null;
    }

    private boolean isAdAvailable() {
        return mOpenAd != null;
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the process moves to the foreground, not when the
     * app switches between its own activities.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public void onStart(){
        showAppOpenAd();
    }
}
