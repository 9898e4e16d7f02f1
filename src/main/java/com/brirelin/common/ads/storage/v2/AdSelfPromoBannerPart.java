/*
 * Banner part of a self-promo game, adding the promoted package and store ids, a reward, a default
 * locale and three string maps to AdPart. The deserializer fills port, portPc and land from JSON
 * objects of those names and leaves any absent one null.
 */
package com.brirelin.common.ads.storage.v2;

import com.brirelin.common.Constants.AD_TYPE;
import com.brirelin.common.IMarkerGsonSerializable;
import com.brirelin.common.ads.storage.data.IPackgeable;

import java.util.Map;

public class AdSelfPromoBannerPart extends AdPart implements IPackgeable, IMarkerGsonSerializable {
    /**
     * packageId may be null when the JSON has none, and getStoreId then returns null too unless
     * storeId was set.
     */
    public String packageId;
    public String storeId;
    public String defaultLoc;
    public int reward;
    public Map<String, String> port;
    public Map<String, String> portPc;
    public Map<String, String> land;

    public AdSelfPromoBannerPart(AD_TYPE adType, String subType, String id, int weight, String packageId, String storeId, int reward, String defaultLoc, Map<String, String> port, Map<String, String> portPc, Map<String, String> land, AdPartLoc loc, int minSdk, int maxSdk, String param1, String param2) {
        super(adType, subType, id, weight, loc, minSdk, maxSdk, param1, param2);
        this.packageId = packageId;
        this.storeId = storeId;
        this.defaultLoc = defaultLoc;
        this.reward = reward;
        this.port = port;
        this.portPc = portPc;
        this.land = land;
    }

    public String getDefaultLoc() {
        return defaultLoc;
    }

    @Override
    public String getPackageId() {
        return packageId;
    }

    public Map<String, String> getLand() {
        return land;
    }

    public Map<String, String> getPort() {
        return port;
    }

    public Map<String, String> getPortPc() {
        return portPc;
    }

    public int getReward() {
        return reward;
    }

    /**
     * Falls back to packageId when storeId is null. This matches the default the deserializer
     * already applies, so parts built directly through the constructor give the same result.
     */
    @Override
    public String getStoreId() {
        return storeId != null ? storeId : packageId;
    }

    @Override
    public String toString() {
        return "AdSelfPromoBannerPart{" +
                "packageId='" + packageId + '\'' +
                "storeId='" + storeId + '\'' +
                ", defaultLoc='" + defaultLoc + '\'' +
                ", reward=" + reward +
                ", port=" + port +
                ", portPc=" + portPc +
                ", land=" + land +
                ' ' + super.toString() +
                '}';
    }
}
