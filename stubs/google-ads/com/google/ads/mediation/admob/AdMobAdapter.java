/* Stand-in for the Google Mobile Ads SDK (not served): only the members this app calls. */
package com.google.ads.mediation.admob;

/** The AdMob network adapter; only its class is used, as the key of a request's network extras. */
public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
