/*
 * Optional location filter of a part: a list of location strings and a loc type, both lowercased
 * by the deserializer.
 */
package com.brirelin.common.ads.storage.v2;

import com.brirelin.common.IMarkerGsonSerializable;

import java.util.List;

public class AdPartLoc implements IMarkerGsonSerializable {
    /**
     * These constants equal the lowercased locType values in and out. Being static, they are never
     * serialized by Gson.
     */
    public static final transient String LOC_TYPE_IN = "in";
    public static final transient String LOC_TYPE_OUT = "out";

    public List<String> locs;
    public String locType;

    public AdPartLoc() {
    }

    public AdPartLoc(List<String> locs, String locType) {
        this.locs = locs;
        this.locType = locType;
    }

    public String getLocType() {
        return locType;
    }

    public List<String> getLocs() {
        return locs;
    }

    @Override
    public String toString() {
        return "AdPartLoc{" +
                "locs=" + locs +
                ", locType='" + locType + '\'' +
                '}';
    }
}
