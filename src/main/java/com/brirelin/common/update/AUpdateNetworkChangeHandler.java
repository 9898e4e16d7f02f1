/*
 * Relays a received broadcast to the statically registered network listener as a bare context,
 * discarding the intent. The broadcast is ignored until setListener has stored a listener, which
 * then serves every instance of this receiver.
 */
package com.brirelin.common.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AUpdateNetworkChangeHandler extends BroadcastReceiver {
    public static IUpdateNetworkListener listener;

    public AUpdateNetworkChangeHandler() {
    }

    public static IUpdateNetworkListener getListener() {
        return listener;
    }

    public static void setListener(IUpdateNetworkListener aListener) {
        listener = aListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("varr AUpdateNetworkChH", "onReceive listener:" + listener);
        if ( listener != null ) {
            listener.networkChangeFired(context);
        }
    }

}
