/*
 * REST callback that turns a server response into ad configuration. It skips empty answers,
 * optionally unzips a Base64 payload and may swap in fake data from AdVarManager. It then parses
 * the JSON into AdVarData and fills missing values from the defaults. Both the raw text and the
 * parsed object go to the manager. Only postExecute does work; the other hooks are empty.
 */
package ads.manager;

import android.util.Log;

import com.brirelin.common.ads.storage.v2.AdVarData;
import com.brirelin.common.log.LogManager;
import com.brirelin.common.rest.RestCallback;
import com.brirelin.common.utils.ZipUtil;

import org.apache.commons.codec.CharEncoding;
import org.apache.commons.codec.binary.Base64;

import java.io.IOException;

public class AdVarDataCallback implements RestCallback {

    public final AdVarManager adManager;

    public AdVarDataCallback(AdVarManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void postExecute(String response) {
        // A body of the text "null", in any letter case, is treated like no response, so the
        // manager's data is left as it was.
        if (response == null || "null".equalsIgnoreCase(response)) {
            return;
        }
        // When zipped, the response is Base64 text: its UTF-8 bytes are decoded, unzipped and read
        // back as a string using adManager.extraParam as the charset name. On IOException the
        // response is passed on unchanged to the parse below.
        if (adManager.zipped) {
            try {
                response = new String(ZipUtil.unzipByteArray(Base64.decodeBase64(response.getBytes(CharEncoding.UTF_8))), adManager.extraParam);
            } catch (IOException e) {
                Log.e("demo_advar_old", "AAdManager: cannot useZipBase64 requestAdVarData e:" + e, e);
            }
        }
        try {
            // A non-null fake payload replaces the server response entirely, and the banner lines
            // mark it in the error log.
            String fakeAdData = AdVarManager.getFakeAdData();
            if (fakeAdData != null) {
                response = AdVarManager.getFakeAdData();
                LogManager.getInst().logE("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                LogManager.getInst().logE("!!!!!!!!!!!!!!!!!!!!!receive as ___FAKE_AD_DATA!!!!!!!!!!!!!!!!!!!!!!!!!");
                LogManager.getInst().logE("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            }
            // Any parse or merge failure is caught and logged, so setServerAdVarData is reached
            // only with data that parsed and had its aliases resolved.
            AdVarData adVarData = adManager.gson.fromJson(response, AdVarData.class);
            adVarData.resolveAliases();
            Log.e("demo_advar_old", "AAdManager: setLostValuesInAdVarDataWithDefaults from server");
            // Missing values are filled from the default data before the manager stores it.
            AdVarManager.applyLostValuesOf(adManager, adVarData, AdVarManager.getDefaultAdVarData(adManager));
            adManager.setServerAdVarData(response, adVarData);
        } catch (Exception e) {
            Log.e("demo_advar_old", "requestAdVarData postExecute e:" + e + " response:" + response, e);
        }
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
}
