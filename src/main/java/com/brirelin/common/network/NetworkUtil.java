/*
 * Connectivity helpers. getConnectivityStatus reduces the active network info to connected, not
 * connected or unknown, and isNetworkOn turns a status into a boolean. The observer methods
 * register one default-network callback per main observer and keep it in the static callbacks map,
 * so removeNetworkStatusMainObserver and disposeObservers can unregister it later with a context.
 * Each callback reports a freshly computed status whenever a network becomes available or is lost.
 */
package com.brirelin.common.network;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NetworkUtil {

	public static enum NetworkType {
		TYPE_CONNECTED, TYPE_NOT_CONNECTED, TYPE_WIFI, TYPE_MOBILE, TYPE_UNKNOWN;
	}
	
	
	
	/**
	 * Holds one callback per observer; looking up an observer uses its equals and hashCode.
	 */
	public static Map<INetworkStatusMainObserver, ConnectivityManager.NetworkCallback> callbacks = new HashMap<>();
	/**
	 * Variant that returns TYPE_WIFI or TYPE_MOBILE for those active network types; any other
	 * type, or no active network, returns TYPE_NOT_CONNECTED.
	 */
	public static NetworkType _old_getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if(activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                return NetworkType.TYPE_WIFI;
            if(activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
                return NetworkType.TYPE_MOBILE;
        }
        return NetworkType.TYPE_NOT_CONNECTED;
    }
	
	@TargetApi(Build.VERSION_CODES.N)
	public static void addNetworkStatusMainObserver(final Context context, final INetworkStatusMainObserver mainObserver) {
		if(context == null || mainObserver == null) {
			return;
		}
		// A repeated add for the same observer returns here, so each observer has at most one
		// callback.
		if(callbacks.containsKey(mainObserver)) {
			return;
		}
			// Both callbacks ignore the Network argument and recompute the status from
			// getActiveNetworkInfo using the captured context.
			ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
				
				@Override
				public void onLost(Network network) {
	                if(mainObserver != null) {
	                	mainObserver.mainNetworkStatusChanged(getConnectivityStatus(context));
	                }
				}
				
				@Override
				public void onAvailable(Network network) {
	                if(mainObserver != null) {
	                	mainObserver.mainNetworkStatusChanged(getConnectivityStatus(context));
	                }
				}
			};
			
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cm!=null) {
				try {
					// The map entry is stored only after registration succeeds, so a failed
					// registration leaves no entry and a later add can try again.
					cm.registerDefaultNetworkCallback(callback);
					callbacks.put(mainObserver, callback);
				} catch(Exception e) {}
			}
		
	}

	public static void disposeObservers(Context context) {
		// Loops over a copy of the keys because removeNetworkStatusMainObserver removes entries
		// from callbacks during the loop.
		for (INetworkStatusMainObserver mainObserver : new ArrayList<>(callbacks.keySet())) {
			removeNetworkStatusMainObserver(context, mainObserver);
		}
		// If context is null, each removal returns early, so the entries are dropped here without
		// being unregistered.
		callbacks.clear();
	}

	public static NetworkType getConnectivityStatus(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cm != null) {
			    boolean isConnected = false;
			    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			    // A network that is still connecting counts as connected. This method returns
			    // TYPE_CONNECTED or TYPE_NOT_CONNECTED, never TYPE_WIFI or TYPE_MOBILE.
			    isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
			    if (isConnected)
			        return NetworkType.TYPE_CONNECTED;
			    else
			        return NetworkType.TYPE_NOT_CONNECTED;
			}
		} catch(Exception e) {}
		
	    // Reached when there is no ConnectivityManager or when the lookup throws.
	    return NetworkType.TYPE_UNKNOWN;
	}
	
	public static boolean isNetworkOn(Context context) {
		return isNetworkOn(getConnectivityStatus(context));
	}


	@TargetApi(Build.VERSION_CODES.N)
	public static void removeNetworkStatusMainObserver(Context context, INetworkStatusMainObserver mainObserver) {
		if(context == null || mainObserver == null) {
			return;
		}
			// The entry leaves the map before unregistering, so it is gone even if
			// unregisterNetworkCallback throws.
			ConnectivityManager.NetworkCallback callback = callbacks.remove(mainObserver);
			if(callback != null) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if(cm != null) {
					
					try {
						cm.unregisterNetworkCallback(callback);
					} catch (Exception e) {
						
					}
				}
			}
		
	}


	/**
	 * TYPE_NOT_CONNECTED, TYPE_UNKNOWN and null give false; TYPE_WIFI and TYPE_MOBILE come only
	 * from _old_getConnectivityStatus.
	 */
	public static boolean isNetworkOn(NetworkType status) {
		
		if(status == NetworkType.TYPE_CONNECTED || 
			status == NetworkType.TYPE_WIFI || 
			status == NetworkType.TYPE_MOBILE) {
			return true;
		}
		return false;
	}
	
}
