/*
 * Holds one self-promotion list entry: the promoted app's package and store ids, a reward, and
 * per-locale icon, title and body maps that the getDefault* methods read at defaultLoc. It matches
 * the dialog part without the name and no-reward texts, and shares its store-id fallback to
 * packageId.
 */
package com.brirelin.common.ads.storage.v2;

import com.brirelin.common.Constants;
import com.brirelin.common.IMarkerGsonSerializable;
import com.brirelin.common.ads.storage.data.IPackgeable;

import java.util.Map;

public class AdSelfPromoListPart extends AdPart implements IPackgeable, IMarkerGsonSerializable {
    public String packageId;
    public String storeId;
    public String defaultLoc;
    public int reward;
    // Локализованные значения для списка, ключ - локаль
    public Map<String, String> icon;
    public Map<String, String> title;
    public Map<String, String> body;

    public AdSelfPromoListPart(Constants.AD_TYPE adType, String subType, String id, int weight, String packageId, String storeId, int reward, String defaultLoc,
                               Map<String, String> icon,
                               Map<String, String> title,
                               Map<String, String> body,
                               AdPartLoc loc, int minSdk, int maxSdk, String param1, String param2) {
        // Maps are stored by reference, not copied, and may be null; getDefaultTitle and
        // getDefaultBody return null for a null map rather than throwing.
        super(adType, subType, id, weight, loc, minSdk, maxSdk, param1, param2);
        this.packageId = packageId;
        this.storeId = storeId;
        this.reward = reward;
        this.defaultLoc = defaultLoc;
        this.icon = icon;
        this.title = title;
        this.body = body;
    }

    public Map<String, String> getBodyLoc() {
        return body;
    }

    public String getDefaultBody() {
        return body == null ? null : body.get(defaultLoc);
    }

    public String getDefaultLoc() {
        return defaultLoc;
    }

    public String getDefaultTitle() {
        // Looks up title only under defaultLoc; a missing locale entry gives null with no
        // fallback, so title {en: A} with defaultLoc de yields null.
        return title == null ? null : title.get(defaultLoc);
    }

    public Map<String, String> getIcon() {
        return icon;
    }

    @Override
    public String getPackageId() {
        return packageId;
    }

    public int getReward() {
        return reward;
    }

    @Override
    public String getStoreId() {
        // The package id doubles as the store id when none is set.
        return storeId == null ? packageId : storeId;
    }

    public Map<String, String> getTitleLoc() {
        return title;
    }

    @Override
    public String toString() {
        return "AdSelfPromoListPart{"
                + "packageId='" + packageId + '\''
                + "storeId='" + storeId + '\''
                + ", defaultLoc='" + defaultLoc + '\''
                + ", reward=" + reward
                + ", icon=" + icon
                + ", title=" + title
                + ", body=" + body
                + " " + super.toString()
                + '}';
    }

}
