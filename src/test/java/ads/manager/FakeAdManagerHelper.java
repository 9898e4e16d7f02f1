/*
 * Implements IAdManagerHelper for the ad manager tests with fixed answers. No ad is ever limited,
 * there is no statistic server and no debug info, and the version is not full. Aliases resolve to
 * themselves and statistic events are dropped.
 */
package ads.manager;

import com.brirelin.common.Constants;
import com.brirelin.common.ads.storage.v2.AdVarData;
import com.brirelin.common.advar.mobile.IAdManagerHelper;
import com.brirelin.common.advar.mobile.AdLimitReason;
import com.brirelin.common.storage.ServerInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** Stands in for the application as the ad manager's helper: no limits, no servers, installed apps as set by the test. */
class FakeAdManagerHelper implements IAdManagerHelper {
    /**
     * Tests add package ids here to mark apps installed. getKnownAdKeys returns this same mutable
     * set, so both views change together.
     */
    final Set<String> installed = new HashSet<>();

    @Override public AdVarData getInitialAdVarData() {
        // Initial data with an empty server list rather than null.
        AdVarData data = new AdVarData();
        data.adVarServers = new ArrayList<>();
        return data;
    }
    @Override public boolean limit(Constants.AD_WHERE where, AdLimitReason reason) { return false; }
    @Override public String getPackageId() { return "com.fensatix.finddiffssmi6"; }
    @Override public boolean isFullVersion() { return false; }
    @Override public String resolveAlias(String packageId) { return packageId; }
    @Override public boolean isAppInstalled(String packageId) { return installed.contains(packageId); }
    @Override public String getRequestDebugInfo(long counter) { return null; }
    @Override public Set<String> getKnownAdKeys() { return installed; }
    @Override public void statisticEvent(String name, String key, String value) { }
    @Override public void statisticEvent(String name, String[] keys, String[] values) { }
    @Override public ServerInfo getStatisticServerInfo() { return null; }
}
