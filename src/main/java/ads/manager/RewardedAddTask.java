/*
 * Runnable that tries to show one rewarded video described by an AdRewardedVideoPart. Each failure
 * goes to the rewarded logger or to the load-failure callback. It has no show-permission check
 * like the interstitial task. Any Throwable is caught and logged as a close with "ex1".
 */
package ads.manager;

import com.brirelin.common.Constants;
import com.brirelin.common.ads.storage.v2.AdRewardedVideoPart;

public class RewardedAddTask implements Runnable {
    public final AdInterstitialManager adInterstitialManager;
    public final AdRewardedVideoPart adRewardedPart;

    public RewardedAddTask(AdInterstitialManager adInterstitialManager, AdRewardedVideoPart adRewardedPart) {
        this.adInterstitialManager = adInterstitialManager;
        this.adRewardedPart = adRewardedPart;
    }

    @Override
    public void run() {
        try {
            Constants.AD_TYPE adType = adRewardedPart.getAdType();
            // Without an ad type no vendor can be picked, so the close is logged under SITE with
            // reason "er1".
            if (adType == null) {
                adInterstitialManager.rewardedLogger.closed(Constants.AD_TYPE.SITE, "er1", null);
                return;
            }
            // An uninitialised vendor is reported through onRewardedLoadFailed rather than a
            // logged close.
            if (!adInterstitialManager.isInitedRewarded(adType)) {
                adInterstitialManager.onRewardedLoadFailed(adType);
                return;
            }
            // A false return from showRewarded is logged as a close with reason "uat".
            if (!adInterstitialManager.showRewarded(adType, adRewardedPart.getSubTypeId())) {
                adInterstitialManager.rewardedLogger.closed(Constants.AD_TYPE.SITE, "uat", null);
            }
        } catch (Throwable e) {
            adInterstitialManager.rewardedLogger.closed(Constants.AD_TYPE.SITE, "ex1", null);
        }
    }
}
