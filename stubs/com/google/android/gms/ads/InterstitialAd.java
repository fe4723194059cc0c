/*
 * Stand-in for Google Mobile Ads' interstitial (ad services are not rebuilt here): it asks no ad
 * server, so no ad ever loads, isLoaded stays false and there is never anything to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /**
     * The listener is ignored, so onAdClosed never fires, unlike the library's after an ad closes.
     */
    public void setAdListener(AdListener adListener) {
    }
}
