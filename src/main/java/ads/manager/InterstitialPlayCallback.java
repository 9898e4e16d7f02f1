/*
 * Vungle play callback for interstitials that forwards start, end and error events for one ad type
 * to the interstitial manager. On end it logs the close only when an attempt vendor is recorded.
 * It then marks the interstitial stopped and caches the next one.
 */
package ads.manager;

import com.brirelin.common.Constants;
import com.vungle.warren.PlayAdCallback;

public class InterstitialPlayCallback implements PlayAdCallback {
    public final AdInterstitialManager adInterstitialManager;
    public final Constants.AD_TYPE adType;

    public InterstitialPlayCallback(AdInterstitialManager adInterstitialManager, Constants.AD_TYPE adType) {
        this.adInterstitialManager = adInterstitialManager;
        this.adType = adType;
    }

    @Override
    public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
        if (adInterstitialManager.interstitialLogger.getAttemptVendor() != null) {
            // The completed flag becomes the close reason text, "true" or "false".
            adInterstitialManager.interstitialLogger.closed(adType, completed + "", null);
        }
        adInterstitialManager.onInterstitialStopped(adType);
        adInterstitialManager.cacheInterstitial(adType);
    }

    @Override
    public void onAdStart(String id) {
        adInterstitialManager.onInterstitialStarted(adType);
    }

    @Override
    public void onError(String id, Throwable cause) {
        adInterstitialManager.onVungleException(cause);
        // An error counts as a load failure only while the manager reports this ad type as
        // showing.
        if (adInterstitialManager.isShowingInterstitial(adType)) {
            adInterstitialManager.onInterstitialLoadFailed(adType);
        }
    }
}
