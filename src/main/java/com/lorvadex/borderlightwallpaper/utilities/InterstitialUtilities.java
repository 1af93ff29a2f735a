/*
 * Keeps one lazily created interstitial ad and its load state for the whole app. loadAds marks the
 * state LOADING and requests an ad with the unit held by BaseApplication, and the callback sets
 * LOADED with the ad or FAILED. showInterstitial shows the ad only when the state is LOADED, and
 * after a dismissal or a failed show it requests the next one. In the listener variant, each path
 * shown here calls onDismiss so the caller can go on whether or not an ad appeared.
 */
package com.lorvadex.borderlightwallpaper.utilities;

import android.app.Activity;
import android.content.Context;

import com.lorvadex.borderlightwallpaper.base.BaseApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialUtilities {

    private static InterstitialUtilities mInterstitialUtilities;
    private InterstitialAd mInterstitialAd = null;

    /**
     * Only LOADED allows a show. FAILED is the only state in which a blocked show attempt also
     * starts a new request.
     */
    private STATUS mStatus = STATUS.NULL;

    private InterstitialUtilities() {
    }

    /**
     * The null check and creation are synchronized on the class, so concurrent first calls end up
     * with a single instance.
     */
    public static InterstitialUtilities create() {
        synchronized (InterstitialUtilities.class) {
            if (mInterstitialUtilities == null) mInterstitialUtilities = new InterstitialUtilities();
        }
        return mInterstitialUtilities;
    }

    public void loadAds(Context context) {
        AdRequest request = new AdRequest.Builder().build();
        // LOADING is set before the request, so a show attempt made while it is in flight is
        // blocked without starting another load.
        mStatus = STATUS.LOADING;
        // Initialization runs again before every request, including the reloads after each
        // dismissal.
        MobileAds.initialize(context);
        InterstitialAd.load(context,
                BaseApplication.getInstance().interstitialAd,
                request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mStatus = STATUS.LOADED;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mStatus = STATUS.FAILED;
                    }
                });
    }

    public void showInterstitial(Activity activity, OnInterstitialDismissListener listener) {
        try {
            // The ad must be non-null and the state LOADED. During LOADING or NULL the caller
            // simply continues, while FAILED also starts a reload before continuing.
            if (mInterstitialAd == null || mStatus != STATUS.LOADED) {
                if (mStatus == STATUS.FAILED) {
                    loadAds(activity);
                    if (listener != null) listener.onDismiss();
                } else if (listener != null) listener.onDismiss();
                return;
            }
            mInterstitialAd.show(activity);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // On dismissal the caller's onDismiss runs first, then the next ad is
                    // requested, which moves the state to LOADING.
                    if (listener != null) listener.onDismiss();
                    loadAds(activity);
                    super.onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failed show is treated like a dismissal: the caller continues and a new ad
                    // is requested.
                    if (listener != null) listener.onDismiss();
                    loadAds(activity);
                    super.onAdFailedToShowFullScreenContent(adError);
                }
            });
        } catch (Exception e) {
            // Any exception during the show attempt also triggers a reload and still lets the
            // caller continue.
            loadAds(activity);
            if (listener != null) listener.onDismiss();
        }
    }

    /**
     * Same flow as the listener variant, but no callback tells the caller when the ad closes, and
     * in the LOADING or NULL state it just returns.
     */
    public void showInterstitial(Activity activity) {
        try {
            if (mInterstitialAd == null || mStatus != STATUS.LOADED) {
                if (mStatus == STATUS.FAILED) loadAds(activity);
                return;
            }
            mInterstitialAd.show(activity);
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    loadAds(activity);
                    super.onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    loadAds(activity);
                    super.onAdFailedToShowFullScreenContent(adError);
                }
            });
        } catch (Exception e) {
            loadAds(activity);
        }
    }

    /**
     * Load state: NULL before any request, LOADING while one is out, then LOADED or FAILED as set
     * by the load callback.
     */
    enum STATUS {
        NULL, LOADED, FAILED, LOADING
    }
}
