/*
 * Listener for a network change, receiving only the Context.
 */
package com.brirelin.common.update;

import android.content.Context;

public interface IUpdateNetworkListener {
    public void networkChangeFired(Context context);
}
