package ads.manager;

import com.vungle.warren.LoadAdCallback;

public class NoOpLoadCallback2 implements LoadAdCallback {

    public NoOpLoadCallback2(AdInterstitialManager adInterstitialManager) {
    }

    @Override
    public void onAdLoad(String id) {
    }

    @Override
    public void onError(String id, Throwable cause) {
    }
}
