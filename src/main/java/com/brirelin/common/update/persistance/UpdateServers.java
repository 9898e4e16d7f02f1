/*
 * Wraps a mutable list of ServerInfo entries that is never null after construction; the getter
 * returns the live list and toString prints it.
 */
package com.brirelin.common.update.persistance;

import com.brirelin.common.storage.ServerInfo;

import java.util.ArrayList;
import java.util.List;

public class UpdateServers
{
    @SuppressWarnings("CanBeFinal")
    public List<ServerInfo> updateServers;

    public UpdateServers()
    {
        this.updateServers = new ArrayList<>();
    }

    public UpdateServers(List<ServerInfo> servers)
    {
        // The given list is kept by reference rather than copied, so changes through either
        // reference show in both; a null argument becomes an empty list.
        this.updateServers = servers;
        if (this.updateServers == null)
            this.updateServers = new ArrayList<>();
    }

    public List<ServerInfo> getUpdateServers()
    {
        return updateServers;
    }

    @Override
    public String
    toString()
    {
        return "UpdateServers{" +
               "updateServers=" + updateServers +
               '}';
    }
}
