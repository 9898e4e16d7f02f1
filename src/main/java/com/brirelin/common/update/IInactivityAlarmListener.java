/*
 * Listener for an inactivity alarm, receiving the Context and the fired Intent.
 */
package com.brirelin.common.update;

import android.content.Context;
import android.content.Intent;

public interface IInactivityAlarmListener {
    public void inactivityAlarmFired(Context context, Intent intent);
}
