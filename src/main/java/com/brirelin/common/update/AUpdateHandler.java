/*
 * Passes each received broadcast, with its context and intent, to the statically held alarm
 * listener, which must be set beforehand. When none is set, the broadcast is only logged and
 * dropped, and any exception the listener throws propagates.
 */
package com.brirelin.common.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AUpdateHandler extends BroadcastReceiver {
    public static IUpdateAlarmListener listener;
    public String logPrefix = "varr uh:";

    public AUpdateHandler() {
    }

    public static IUpdateAlarmListener getListener() {
        return listener;
    }

    public static void setListener(IUpdateAlarmListener aListener) {
        listener = aListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(logPrefix, "Alarm.onReceive listener:" + listener);
        if ( listener != null ) {
            listener.alarmFired(context, intent);
        }
    }

}
