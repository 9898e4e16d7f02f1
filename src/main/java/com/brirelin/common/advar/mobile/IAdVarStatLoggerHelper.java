/*
 * Tells ad-stat logging whether the network is up and which server to use.
 */
package com.brirelin.common.advar.mobile;

import com.brirelin.common.storage.ServerInfo;

public interface IAdVarStatLoggerHelper {
    public boolean isNetworkAvailable();

    public ServerInfo getAdVarStatServerInfo();
}
