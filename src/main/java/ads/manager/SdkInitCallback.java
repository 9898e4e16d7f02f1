/*
 * Vungle init callback for one ad type. On success it applies GDPR consent when the ad manager
 * asks for it, then marks and caches interstitials, rewarded videos or both, as chosen at
 * construction. On error it marks Vungle as failed when canRetryVungle allows, and swallows any
 * exception.
 */
package ads.manager;

import com.brirelin.common.Constants;
import com.vungle.warren.InitCallback;

public class SdkInitCallback implements InitCallback {

    public final AdInterstitialManager adInterstitialManager;
    public final boolean preloadInterstitial;
    public final Constants.AD_TYPE adType;
    public final boolean preloadRewarded;

    public SdkInitCallback(AdInterstitialManager adInterstitialManager, boolean preloadInterstitial, Constants.AD_TYPE adType, boolean preloadRewarded) {
        this.adInterstitialManager = adInterstitialManager;
        this.preloadInterstitial = preloadInterstitial;
        this.adType = adType;
        this.preloadRewarded = preloadRewarded;
    }

    @Override
    public void onSuccess() {
        // Consent is set before any ad of this type is cached.
        if (adInterstitialManager.adManager.isAdSdksUseGdpr()) {
            adInterstitialManager.applyVungleGdprConsent();
        }
        if (preloadInterstitial) {
            // Each kind is marked inited before its cache request.
            adInterstitialManager.markInterstitialInited(adType);
            adInterstitialManager.cacheInterstitial(adType);
        }
        if (preloadRewarded) {
            adInterstitialManager.markRewardedInited(adType);
            adInterstitialManager.cacheRewardedAdIfStale(adType);
        }
    }

    @Override
    public void onError(Throwable cause) {
        try {
            // markVungleFailed is called only when canRetryVungle returns true for this ad type.
            if (adInterstitialManager.canRetryVungle(adType)) {
                adInterstitialManager.markVungleFailed();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onAutoCacheAdAvailable(String placementId) {

    }
}
