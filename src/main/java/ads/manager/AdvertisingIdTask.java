/*
 * Runnable that fetches the device advertising ID through Google Play services and stores its SHA1
 * hash on the manager. If asked, it then reports a new install. The fetch blocks, so the task must
 * run off the main thread.
 */
package ads.manager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.brirelin.common.utils.CommonUtils;

public class AdvertisingIdTask implements Runnable {

    public final AdVarManager adManager;
    public final boolean loadOnFinish;

    public AdvertisingIdTask(AdVarManager adManager, boolean loadOnFinish) {
        this.adManager = adManager;
        this.loadOnFinish = loadOnFinish;
    }

    @Override
    public void run() {
        try {
            // Counted before the call, so failed attempts are counted too.
            adManager.advertiseIdAttempts++;
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(AdVarManager.getContext(adManager));
            if (adInfo != null) {
                adManager.advertiseId = CommonUtils.SHA1(adInfo.getId());
            }
        } catch (Exception ee) {
        }
        // The install is reported even when the fetch threw; advertiseId then keeps its earlier
        // value.
        if (loadOnFinish) {
            adManager.reportNewInstall();
        }
    }
}
