/*
 * Listener called with the IAdManager when adVar server data changes.
 */
package com.brirelin.common.advar.mobile;

public interface IAdVarListener {
    public void adVarServerDataChanged(IAdManager manager);
}
