/*
 * Forwards a received broadcast to the statically registered boot listener, passing only the
 * context and ignoring the intent; nothing happens until setListener has stored a listener in this
 * process, and listener exceptions are not caught.
 */
package com.brirelin.common.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AUpdateBootHandler extends BroadcastReceiver {
    public static IUpdateBootListener listener;

    public AUpdateBootHandler() {
    }

    public static IUpdateBootListener getListener() {
        return listener;
    }

    public static void setListener(IUpdateBootListener aListener) {
        listener = aListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("varr AUpdateBootHandler", "onReceive listener:" + listener);
        if ( listener != null ) {
            listener.bootFired(context);
        }
    }

}
