/*
 * Supplies a list of servers typed as ServerInfo or a subclass.
 */
package com.brirelin.common.rest;

import com.brirelin.common.storage.ServerInfo;

import java.util.List;

public interface IServerListProvider<T extends ServerInfo> {
    public List<T> getServers();
}
