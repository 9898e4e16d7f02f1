/*
 * Vungle play callback for rewarded videos that forwards start, end and error events for one ad
 * type to the interstitial manager. On end it logs the close if an attempt vendor is recorded and
 * marks the video stopped. It then reports the reward with the completed flag and asks for a fresh
 * cache.
 */
package ads.manager;

import com.brirelin.common.Constants;
import com.vungle.warren.PlayAdCallback;

public class RewardedPlayCallback implements PlayAdCallback {
    public final AdInterstitialManager adInterstitialManager;
    public final Constants.AD_TYPE adType;

    public RewardedPlayCallback(AdInterstitialManager adInterstitialManager, Constants.AD_TYPE adType) {
        this.adInterstitialManager = adInterstitialManager;
        this.adType = adType;
    }

    @Override
    public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
        if (adInterstitialManager.rewardedLogger.getAttemptVendor() != null) {
            // The completed flag becomes the close reason text, "true" or "false".
            adInterstitialManager.rewardedLogger.closed(adType, completed + "", null);
        }
        adInterstitialManager.onRewardedStopped(adType);
        // The reward notice gets completed as reported by Vungle, so a video that was not finished
        // is reported with false.
        adInterstitialManager.notifyRewardGranted(adType, completed);
        adInterstitialManager.cacheRewardedAdIfStale(adType);
    }

    @Override
    public void onAdStart(String id) {
        adInterstitialManager.onRewardedStarted(adType);
    }

    @Override
    public void onError(String id, Throwable cause) {
        adInterstitialManager.onVungleException(cause);
        // An error counts as a load failure only while this ad type is showing as rewarded.
        if (adInterstitialManager.isShowingRewarded(adType)) {
            adInterstitialManager.onRewardedLoadFailed(adType);
        }
    }
}
