/* Stand-in for the Google Mobile Ads SDK (not served): only the members this app calls. */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * An interstitial that behaves like one with test ads: a load succeeds at once,
 * a show reports opened and then closed, and uses up the loaded ad.
 */
public final class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Loads complete at once, so an ad is never still loading. */
    public boolean isLoading() {
        return false;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
