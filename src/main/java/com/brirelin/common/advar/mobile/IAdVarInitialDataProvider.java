/*
 * Supplies an initial AdVarData object through one getter.
 */
package com.brirelin.common.advar.mobile;

import com.brirelin.common.ads.storage.v2.AdVarData;

public interface IAdVarInitialDataProvider {
    public AdVarData getInitialAdVarData();
}
