/*
 * Runnable that, when run, asks the interstitial manager to choose an interstitial ad again. It
 * passes null and the manager's current interstitialFailDepth.
 */
package ads.manager;

public class AdRefreshTask implements Runnable {

    public final AdInterstitialManager adInterstitialManager;

    public AdRefreshTask(AdInterstitialManager adInterstitialManager) {
        this.adInterstitialManager = adInterstitialManager;
    }

    @Override
    public void run() {
        adInterstitialManager.chooseInterstitialAd(null, adInterstitialManager.interstitialFailDepth);
    }
}
