/*
 * Exposes a package id and a store id, both as strings.
 */
package com.brirelin.common.ads.storage.data;

public interface IPackgeable {
    public String getPackageId();

    public String getStoreId();
}
