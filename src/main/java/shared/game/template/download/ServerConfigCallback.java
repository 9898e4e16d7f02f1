/*
 * Handles the reply to a game-config request, where a null response means an error. On error it
 * marks the current server unavailable, then re-requests the config if choseNextServer returns
 * true or else clears the unavailable marks. A reply is parsed into a GameVersion, given the
 * default version's game data through setLostValues, stored, saved and announced to every version
 * listener.
 */
package shared.game.template.download;

import android.util.Log;

import com.brirelin.common.IVersionListener;
import com.brirelin.common.rest.RestCallback;
import com.brirelin.common.storage.GameVersion;
import com.brirelin.common.utils.ZipUtil;
import com.brirelin.template.ftclike.FTCGameLikeApplication;

import org.apache.commons.codec.CharEncoding;
import org.apache.commons.codec.binary.Base64;

import java.io.IOException;
import java.util.List;

public class ServerConfigCallback implements RestCallback {

    public final FTCGameLikeApplication app;

    public ServerConfigCallback(FTCGameLikeApplication app) {
        this.app = app;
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
        if (response == null) {
            FTCGameLikeApplication.getChooserOf(app).markCurrentServerAsUnavailable();
            if (FTCGameLikeApplication.getChooserFor(app).choseNextServer()) {
                app.requestServerConfig();
            } else {
                FTCGameLikeApplication.getChooserFrom(app).clearUnavailableServers(true);
            }
            return;
        }
        // Both flags must be on for the body to be treated as zipped Base64; otherwise it is
        // parsed as received.
        if (app.isConfigEnabled() && app.isZipBase64Enabled()) {
            try {
                // On IOException the response keeps its received value and parsing is still tried.
                response = new String(ZipUtil.unzipByteArray(Base64.decodeBase64(response.getBytes(CharEncoding.UTF_8))), CharEncoding.UTF_8);
            } catch (IOException e) {
                Log.e("acme_tmplt_old", "ServerConfigCallback: cannot unzip config e:" + e, e);
            }
        }
        try {
            GameVersion gameVersion = FTCGameLikeApplication.parseGameVersion(app, response);
            // A null result is only logged: the server is not marked unavailable and no retry is
            // made.
            if (gameVersion == null) {
                Log.e("acme_tmplt_old", "ServerConfigCallback gameVersion == null response:" + response);
                return;
            }
            try {
                // An exception here is logged without the stack trace and does not stop the
                // version from being stored.
                gameVersion.getGameData().setLostValues(FTCGameLikeApplication.getDefaultVersionOf(app).getGameData());
            } catch (Exception e) {
                Log.e("acme_tmplt_old", "! setLostValues server e:" + e);
            }
            app.setLatestGameVersion(gameVersion);
            app.saveGameVersion();
            List<IVersionListener> listeners = FTCGameLikeApplication.getVersionListenersOf(app);
            // Listeners run after saveGameVersion returns; an exception from one skips the rest
            // and is logged by the outer catch.
            for (IVersionListener listener : listeners) {
                listener.versionLoaded();
            }
        } catch (Exception e) {
            Log.e("acme_tmplt_old", "ServerConfigCallback postExecute e:" + e + " response:" + response, e);
        }
    }
}
