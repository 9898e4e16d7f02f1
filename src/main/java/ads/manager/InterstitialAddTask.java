/*
 * Runnable that tries to show one interstitial described by an AdPart. It checks in turn that the
 * part has an ad type, that showing is allowed and that the vendor for that type is initialised.
 * Each failed check ends in a logged close or a load-failure callback. Any Throwable is caught, so
 * nothing escapes to the thread that runs it.
 */
package ads.manager;

import android.util.Log;

import com.brirelin.common.Constants;
import com.brirelin.common.ads.storage.v2.AdPart;
import com.brirelin.common.advar.mobile.AdLimitReason;

public class InterstitialAddTask implements Runnable {
    public final AdInterstitialManager adInterstitialManager;
    public final AdPart adPart;

    public InterstitialAddTask(AdInterstitialManager adInterstitialManager, AdPart adPart) {
        this.adInterstitialManager = adInterstitialManager;
        this.adPart = adPart;
    }

    @Override
    public void run() {
        try {
            Constants.AD_TYPE adType = adPart.getAdType();
            // Without an ad type no vendor can be picked, so the close is logged under SITE with
            // reason "er1".
            if (adType == null) {
                Log.e("demo_advar_old", "InterstitialManager cannot addInterstitialAd null interstitialAdData:" + adPart);
                adInterstitialManager.interstitialLogger.closed(Constants.AD_TYPE.SITE, "er1", null);
                return;
            }
            // The reason object starts as "ncs" and goes into canShowInterstitial; whatever it
            // holds afterwards is logged as the close reason.
            AdLimitReason adLimitReason = new AdLimitReason("ncs");
            if (!adInterstitialManager.canShowInterstitial(adType, adLimitReason, false)) {
                adInterstitialManager.interstitialLogger.closed(Constants.AD_TYPE.SITE, adLimitReason.getReason(), null);
                return;
            }
            // An uninitialised vendor is reported through onInterstitialLoadFailed rather than a
            // logged close.
            if (!adInterstitialManager.isInited(adType)) {
                Log.e("demo_advar_old", "InterstitialManager addInterstitialAd !isInited adType:" + adType);
                adInterstitialManager.onInterstitialLoadFailed(adType);
                return;
            }
            // A false return from showInterstitial is logged as a close with reason "uat".
            if (!adInterstitialManager.showInterstitial(adType, adPart.getSubTypeId())) {
                adInterstitialManager.interstitialLogger.closed(Constants.AD_TYPE.SITE, "uat", null);
            }
        } catch (Throwable e) {
            adInterstitialManager.interstitialLogger.closed(Constants.AD_TYPE.SITE, "ex1", null);
            Log.e("demo_advar_old", "InterstitialManager cannot addInterstitialAd:" + adPart + "e:" + e);
        }
    }
}
