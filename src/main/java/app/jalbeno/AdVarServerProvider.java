/*
 * Supplies the ad-variant statistics servers from the ad manager's ad-variant data, falling back
 * to FTDApplication.listAdVarStatServers when that data holds none.
 */
package app.jalbeno;

import com.fensatix.finddiffssmi6.FTDApplication;
import com.brirelin.common.rest.IServerListProvider;
import com.brirelin.common.storage.ServerInfo;

import java.util.List;

public class AdVarServerProvider implements IServerListProvider {

    public final FTDApplication application;

    public AdVarServerProvider(FTDApplication application) {
        this.application = application;
    }


    @Override
    public List<ServerInfo> getServers() {
        List<ServerInfo> servers;
        servers = application.getAdManager().getAdVarData().getAdVarStatServers();
        // Only null triggers the fallback; an empty list is returned as is.
        if (servers == null)
            servers = FTDApplication.listAdVarStatServers(application);
        return servers;
    }
}
