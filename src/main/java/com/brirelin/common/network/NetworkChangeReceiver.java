/*
 * Broadcast receiver that, for every intent it receives, recomputes connectivity through
 * NetworkUtil and passes the result to a single static main observer.
 */
package com.brirelin.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * При получении соответствующего события (подключение, отключение от сети) оповещает заданный observer
 *
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
	
	
	public static INetworkStatusMainObserver observer;

	/**
	 * Clears the field only when the given observer is the current one, so an old owner cannot
	 * unset a newer registration.
	 */
	public static void clearMainObserver(INetworkStatusMainObserver observer) {
		if(NetworkChangeReceiver.observer == observer) {
			NetworkChangeReceiver.observer = null;
		}
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {

		NetworkUtil.NetworkType status = NetworkUtil.getConnectivityStatus(context);

		Log.d("varrav_cmn", "NetworkChangeReceiver status:"+status);
		// Reads the static field once into a local, so a clear between the null check and the call
		// cannot lead to a call on null.
		INetworkStatusMainObserver current = observer;
		if(current != null) {
			current.mainNetworkStatusChanged(status);
		}
	}

	public static void setMainObserver(INetworkStatusMainObserver observer) {
		NetworkChangeReceiver.observer = observer;
	}
}
