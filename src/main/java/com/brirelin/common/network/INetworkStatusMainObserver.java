/*
 * Observer told the new NetworkUtil.NetworkType when the main network status changes.
 */
package com.brirelin.common.network;

public interface INetworkStatusMainObserver {
    public void mainNetworkStatusChanged(NetworkUtil.NetworkType networkType);
}
