/*
 * Callback that InterstitialUtilities calls when the caller may continue, whether the interstitial
 * closed, failed to show or was never shown.
 */
package com.lorvadex.borderlightwallpaper.utilities;

public interface OnInterstitialDismissListener {

    void onDismiss();

}
