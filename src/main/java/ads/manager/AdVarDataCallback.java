package ads.manager;

import android.util.Log;

import com.brirelin.common.ads.storage.v2.AdVarData;
import com.brirelin.common.log.LogManager;
import com.brirelin.common.rest.RestCallback;
import com.brirelin.common.utils.ZipUtil;

import java.io.IOException;

public class AdVarDataCallback implements RestCallback {

    public final AdVarManager adManager;

    public AdVarDataCallback(AdVarManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void postExecute(String response) {
        if (response == null || "null".equalsIgnoreCase(response)) {
            return;
        }
        if (adManager.zipped) {
            try {
                response = new String(ZipUtil.unzipByteArray(e.a.a.a.a.a_2.a(response.getBytes(e.a.a.a.c_2.a))), adManager.extraParam);
            } catch (IOException e) {
                Log.e("demo_advar_old", "AAdManager: cannot useZipBase64 requestAdVarData e:" + e, e);
            }
        }
        try {
            String fakeAdData = AdVarManager.getFakeAdData();
            if (fakeAdData != null) {
                response = AdVarManager.getFakeAdDataValue();
                LogManager.getInst().logE("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                LogManager.getInst().logE("!!!!!!!!!!!!!!!!!!!!!receive as ___FAKE_AD_DATA!!!!!!!!!!!!!!!!!!!!!!!!!");
                LogManager.getInst().logE("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            }
            AdVarData adVarData = adManager.gson.fromJson(response, AdVarData.class);
            adVarData.resolveAliases();
            Log.e("demo_advar_old", "AAdManager: setLostValuesInAdVarDataWithDefaults from server");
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
