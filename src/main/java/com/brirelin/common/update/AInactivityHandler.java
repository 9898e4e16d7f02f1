/*
 * Receives a broadcast and hands its context and intent to one listener held in a static field.
 * With no listener set, the broadcast is dropped, and anything the listener throws is swallowed.
 */
package com.brirelin.common.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AInactivityHandler extends BroadcastReceiver {
    /**
     * Static, so a listener set once reaches every receiver instance in the process.
     */
    public static IInactivityAlarmListener listener;
    public String logPrefix = "varr ih:";

    public AInactivityHandler() {
    }

    public static IInactivityAlarmListener getListener() {
        return listener;
    }

    public static void setListener(IInactivityAlarmListener aListener) {
        listener = aListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(logPrefix, "InacivityAlarm.onReceive listener:" + listener);
        if ( listener != null ) {
            try {
                listener.inactivityAlarmFired(context, intent);
            } catch (Exception e) {
            }
        }
    }

}
