/*
 * Listener for an update alarm, receiving the Context and the fired Intent.
 */
package com.brirelin.common.update;

import android.content.Context;
import android.content.Intent;

public interface IUpdateAlarmListener {
    public void alarmFired(Context context, Intent intent);
}
