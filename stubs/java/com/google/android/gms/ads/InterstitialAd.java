package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads' interstitial: no ad ever loads, so none is shown. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false here, while in Mobile Ads it turns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
