/*
 * Supplies the server list for REST calls from the manager's ad configuration. It prefers data
 * received from the server and falls back to the default data while none is held.
 */
package ads.manager;

import com.brirelin.common.ads.storage.v2.AdVarData;
import com.brirelin.common.rest.IServerListProvider;
import com.brirelin.common.storage.ServerInfo;

import java.util.List;

public class AdVarServerProvider implements IServerListProvider<ServerInfo> {

    public final AdVarManager adManager;

    public AdVarServerProvider(AdVarManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public List<ServerInfo> getServers() {
        AdVarData adVarData = adManager.serverAdVarData == null ? adManager.defaultAdVarData : adManager.serverAdVarData;
        return adVarData.getAdVarServers();
    }
}
