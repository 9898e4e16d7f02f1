/*
 * Observer told the new NetworkUtil.NetworkType when network status changes.
 */
package com.brirelin.common.network;

public interface INetworkStatusObserver {
    public void networkStatusChanged(NetworkUtil.NetworkType networkType);
}
