/*
 * Holds one self-promotion interstitial entry: the promoted app's package and store ids, a reward,
 * a default locale and two string maps named port and land. The ad-wide settings pass to AdPart
 * through the constructor. Unlike the dialog and list parts, it has no getters for these maps, so
 * callers read the public fields.
 */
package com.brirelin.common.ads.storage.v2;

import com.brirelin.common.Constants;
import com.brirelin.common.IMarkerGsonSerializable;
import com.brirelin.common.ads.storage.data.IPackgeable;

import java.util.Map;

public class AdSelfPromoInterstitialPart extends AdPart implements IPackgeable, IMarkerGsonSerializable {
    public String packageId;
    public String storeId;
    public String defaultLoc;
    public int reward;
    public Map<String, String> port;
    public Map<String, String> land;

    public AdSelfPromoInterstitialPart(Constants.AD_TYPE adType, String subType, String id, int weight, String packageId, String storeId, int reward, String defaultLoc,
                                       Map<String, String> port,
                                       Map<String, String> land,
                                       AdPartLoc loc, int minSdk, int maxSdk, String param1, String param2) {
        super(adType, subType, id, weight, loc, minSdk, maxSdk, param1, param2);
        this.packageId = packageId;
        this.storeId = storeId;
        this.reward = reward;
        this.defaultLoc = defaultLoc;
        // Maps are kept by reference; a caller that later changes one also changes this part.
        this.port = port;
        this.land = land;
    }

    @Override
    public String getPackageId() {
        return packageId;
    }

    @Override
    public String getStoreId() {
        // When storeId is null the package id stands in, so a caller asking for a store id still
        // gets a value whenever packageId is set.
        return storeId == null ? packageId : storeId;
    }

    @Override
    public String toString() {
        return "AdSelfPromoInterstitialPart{"
                + "packageId='" + packageId + '\''
                + "storeId='" + storeId + '\''
                + ", defaultLoc='" + defaultLoc + '\''
                + ", reward=" + reward
                + ", port=" + port
                + ", land=" + land
                + " " + super.toString()
                + '}';
    }

}
