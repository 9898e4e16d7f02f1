/*
 * Plain Gson-serializable record of two keys, a type, an SDK range and two free parameters, with
 * no logic beyond getters and a debug string.
 */
package com.brirelin.common.ads.storage.v2;

import com.brirelin.common.IMarkerGsonSerializable;

public class AdAppKey implements IMarkerGsonSerializable {
    public String key;
    public String key2;
    public String type;

    /**
     * minSdk and maxSdk are stored as given; nothing here checks that minSdk does not exceed
     * maxSdk.
     */
    public int minSdk;
    public int maxSdk;
    
    public String param1;
    public String param2;

    /**
     * Lets Gson create an instance and then fill the public fields from JSON.
     */
    public AdAppKey() {
    }

    public AdAppKey(String key, String key2, String type, int minSdk, int maxSdk, String param1, String param2) {
        this.key = key;
        this.key2 = key2;
        this.type = type;
        this.minSdk = minSdk;
        this.maxSdk = maxSdk;
        this.param1 = param1;
        this.param2 = param2;
    }

    public String getKey() {
        return key;
    }

    public String getKey2() {
        return key2;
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

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Every field is wrapped in single quotes, the two int fields included, for example
        // minSdk='0'.
        return "AdAppKey{" +
                "key='" + key + '\'' +
                ", key2='" + key2 + '\'' +
                ", type='" + type + '\'' +
                ", minSdk='" + minSdk + '\'' +
                ", maxSdk='" + maxSdk + '\'' +
                ", param1='" + param1 + '\'' +
                ", param2='" + param2 + '\'' +
                '}';
    }
}
