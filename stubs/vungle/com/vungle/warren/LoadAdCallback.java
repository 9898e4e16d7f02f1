/* Stand-in for the Vungle SDK (not served): only the members this app calls. */
package com.vungle.warren;

/** Result of Vungle.loadAd. */
public interface LoadAdCallback {

    void onAdLoad(String placementId);

    void onError(String placementId, Throwable cause);
}
