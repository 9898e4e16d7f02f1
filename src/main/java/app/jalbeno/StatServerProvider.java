/*
 * Returns the statistics servers stored in the game version's game data, or the list from
 * FTDApplication.listStatisticServers when none are stored.
 */
package app.jalbeno;

import com.fensatix.finddiffssmi6.FTDApplication;
import com.brirelin.common.rest.IServerListProvider;
import com.brirelin.common.storage.ServerInfo;

import java.util.List;

public class StatServerProvider implements IServerListProvider {

    public final FTDApplication application;

    public StatServerProvider(FTDApplication application) {
        this.application = application;
    }

    @Override
    public List getServers() {
        List<ServerInfo> serverNames;
        serverNames = application.getStoredGameVersion().getGameData().getStatServers();
        // Only null falls back; an empty stored list is returned as is.
        if (serverNames == null)
            serverNames = FTDApplication.listStatisticServers(application);
        return serverNames;
    }
}
