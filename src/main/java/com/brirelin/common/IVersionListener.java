/*
 * Callback that ServerConfigCallback fires after storing and saving a server GameVersion.
 */
package com.brirelin.common;

public interface IVersionListener {
    public void versionLoaded();
}
