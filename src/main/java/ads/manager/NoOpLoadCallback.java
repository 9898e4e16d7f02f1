/*
 * Vungle load callback that ignores both successful loads and load errors; the manager passed to
 * the constructor is not kept.
 */
package ads.manager;

import com.vungle.warren.LoadAdCallback;

public class NoOpLoadCallback implements LoadAdCallback {

    public NoOpLoadCallback(AdInterstitialManager adInterstitialManager) {
    }

    @Override
    public void onAdLoad(String id) {
    }

    @Override
    public void onError(String id, Throwable cause) {
    }
}
