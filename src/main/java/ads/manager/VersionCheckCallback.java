/*
 * REST callback for the ad version check. With no response it marks the current server unavailable
 * and retries on the next server; once none are left it clears the unavailable marks. With a
 * response it parses the ad version. It asks for the full config when no server data is held or
 * the held version is older.
 */
package ads.manager;

import android.util.Log;

import com.brirelin.common.rest.RestCallback;

public class VersionCheckCallback implements RestCallback {
    public final AdVarManager adManager;

    public VersionCheckCallback(AdVarManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void cancelExecute() {

    }

    @Override
    public void preExecute() {

    }

    @Override
    public String inExecute() {
        return null;
    }

    @Override
    public void postExecute(String response) {
        // A null response is handled as a server failure; each retry moves to another server, so
        // the chain stops once choseNextServer returns false.
        if (response == null) {
            adManager.serverChooser.markCurrentServerAsUnavailable();
            if (adManager.serverChooser.choseNextServer()) {
                AdVarManager.triggerHello(adManager);
            } else {
                adManager.serverChooser.clearUnavailableServers(true);
            }
            return;
        }
        try {
            Integer newAdVersion = AdVarManager.parseAdVersionOf(adManager, response);
            // A version that cannot be parsed is logged and ignored, and the current data stays.
            if (newAdVersion == null) {
                Log.e("demo_advar_old", "AdManager checkVersion adVersion == null response:" + response);
                return;
            }
            // Example: held version 3 with new version 4 triggers a config load; equal versions do
            // not.
            if (AdVarManager.getServerAdVarData(adManager) == null || AdVarManager.getServerAdVarData(adManager).getVersion() < newAdVersion) {
                AdVarManager.triggerConfig(adManager);
            }
        } catch (Exception e) {
            Log.e("demo_advar_old", "AdManager checkVersion postExecute e:" + e + " response:" + response);
        }
    }
}
