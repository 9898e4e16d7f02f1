/*
 * Listener for a boot event, receiving only the Context.
 */
package com.brirelin.common.update;

import android.content.Context;

public interface IUpdateBootListener {
    public void bootFired(Context context);
}
