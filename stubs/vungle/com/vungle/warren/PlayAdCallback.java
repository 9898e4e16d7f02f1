/* Stand-in for the Vungle SDK (not served): only the members this app calls. */
package com.vungle.warren;

/** Events of Vungle.playAd. */
public interface PlayAdCallback {

    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onError(String placementId, Throwable cause);
}
