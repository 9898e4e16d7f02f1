/*
 * Base record for one ad entry. It keeps the ad type and subtype as raw id strings and decodes
 * them to enums on each getter call. Subclasses add fields for self-promo and rewarded-video
 * parts, and all fields are public so Gson can fill them directly.
 */
package com.brirelin.common.ads.storage.v2;

import com.brirelin.common.Constants.AD_PART_SUBTYPE;
import com.brirelin.common.Constants.AD_TYPE;
import com.brirelin.common.IMarkerGsonSerializable;

public class AdPart implements IMarkerGsonSerializable {
    public String adType;

    public String subType;
    public String id;

    public int weight;
    public AdPartLoc loc;

    public int minSdk;
    public int maxSdk;

    public String param1;
    public String param2;

    /**
     * Lets Gson create an instance and then fill the public fields.
     */
    public AdPart() {
    }

    /**
     * Leaves minSdk and maxSdk at 0, the same values the deserializer uses when those keys are
     * absent.
     */
    public AdPart(AD_TYPE adType, String subType, String id, int weight, AdPartLoc loc, String param1, String param2) {
        this(adType.getId(), subType, id, weight, loc, 0, 0, param1, param2);
    }

    /**
     * The enum constructors store adType.getId(), so a null adType throws NullPointerException.
     */
    public AdPart(AD_TYPE adType, String subType, String id, int weight, AdPartLoc loc, int minSdk, int maxSdk, String param1, String param2) {
        this(adType.getId(), subType, id, weight, loc, minSdk, maxSdk, param1, param2);
    }

    public AdPart(String adType, String subType, String id, int weight, AdPartLoc loc, int minSdk, int maxSdk, String param1, String param2) {
        this.adType = adType;
        this.subType = subType;
        this.id = id;
        this.weight = weight;
        this.loc = loc;
        this.minSdk = minSdk;
        this.maxSdk = maxSdk;
        this.param1 = param1;
        this.param2 = param2;
    }

    /**
     * Decodes the stored string on every call through AD_TYPE.getValueById. AdBlock compares the
     * result with ==, which relies on enum identity.
     */
    public AD_TYPE getAdType() {
        return AD_TYPE.getValueById(adType);
    }

    public String getAdTypeId() {
        return adType;
    }

    public String getId() {
        return id;
    }

    public AdPartLoc getLoc() {
        return loc;
    }

    public int getMaxSdk() {
        return maxSdk;
    }

    public int getMinSdk() {
        return minSdk;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getSubTypeId() {
        return subType;
    }

    /**
     * getSubTypeId returns the raw string that AdBlock matches against, while this method decodes
     * it to AD_PART_SUBTYPE.
     */
    public AD_PART_SUBTYPE getSubtype() {
        return AD_PART_SUBTYPE.getValueById(subType);
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        // Prints the raw adType string followed by its decoded enum in parentheses.
        return "AdPart{" +
                "adType='" + adType + '\'' + " (" + getAdType() + ")" +
                ", subType='" + subType + '\'' +
                ", id='" + id + '\'' +
                ", weight=" + weight +
                ", loc=" + loc +
                ", minSdk=" + minSdk +
                ", maxSdk=" + maxSdk +
                ", param1='" + param1 + '\'' +
                ", param2='" + param2 + '\'' +
                '}';
    }
}
