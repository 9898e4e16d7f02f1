/*
 * Supplies an Android Context to callers through a single getter.
 */
package com.brirelin.common;

import android.content.Context;

public interface IContextProvider {
    public Context getContext();
}
