/*
 * Returns the update servers stored in the game version's game data, or the application's
 * getUpdateServerList when none are stored.
 */
package app.jalbeno;

import com.fensatix.finddiffssmi6.FTDApplication;
import com.brirelin.common.rest.IServerListProvider;
import com.brirelin.common.storage.ServerInfo;

import java.util.List;

public class UpdateServerProvider implements IServerListProvider<ServerInfo> {

    public final FTDApplication application;

    public UpdateServerProvider(FTDApplication application) {
        this.application = application;
    }

    @Override
    public List<ServerInfo> getServers() {
        List<ServerInfo> serverNames;
        serverNames = application.getStoredGameVersion().getGameData().getUpdateServers();
        // Only null falls back; an empty stored list is returned as is.
        if (serverNames == null)
            serverNames = application.getUpdateServerList();
        return serverNames;
    }
}
