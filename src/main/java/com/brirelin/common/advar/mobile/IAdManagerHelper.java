/*
 * Helper contract returned by IAdManager.getAdManagerHelper that merges the limiter, initial-data
 * and statistic interfaces with queries for the package, aliases, installed apps and known ad
 * keys.
 */
package com.brirelin.common.advar.mobile;

import java.util.Set;

public interface IAdManagerHelper extends IAdLimiter, IAdVarInitialDataProvider,
        IAdStatisticHelper {
    public String getPackageId();
    public boolean isFullVersion();
    public String resolveAlias(String i);
    public boolean isAppInstalled(String provideForPackageId);

    public String getRequestDebugInfo(long timestamp);

    public Set<String> getKnownAdKeys();
}
