/*
 * Answers whether a listed system permission, of which external storage use is the only one, is
 * granted.
 */
package com.brirelin.common.permission;

public interface ISystemPermissionManager {

    boolean isPermissionGranted(SystemPermission permission);

    static enum SystemPermission {
        USE_EXTERNAL_STORAGE
    }
}
