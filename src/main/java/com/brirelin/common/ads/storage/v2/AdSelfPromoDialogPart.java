/*
 * Holds one self-promotion dialog entry. It stores the promoted app's package and store ids, a
 * reward amount, and per-locale maps of icon, title, body and name text, plus alternate title and
 * body maps for when there is no reward. The getDefault* methods read each map at defaultLoc, and
 * getStoreId falls back to the package id. The ad-wide settings go straight to AdPart through the
 * constructor.
 */
package com.brirelin.common.ads.storage.v2;

import com.brirelin.common.Constants;
import com.brirelin.common.IMarkerGsonSerializable;
import com.brirelin.common.ads.storage.data.IPackgeable;

import java.util.Map;

public class AdSelfPromoDialogPart extends AdPart implements IPackgeable, IMarkerGsonSerializable {
    public String packageId;
    public String storeId;
    /**
     * Locale key used by every getDefault* lookup; when a map has no entry under it, the matching
     * getter returns null.
     */
    public String defaultLoc;
    public int reward;
    // Локализованные значения для диалога, ключ - локаль
    public Map<String, String> icon;
    public Map<String, String> title;
    public Map<String, String> body;
    // То же, когда вознаграждения нет
    public Map<String, String> titleNR;
    public Map<String, String> bodyNR;
    public Map<String, String> name;

    public AdSelfPromoDialogPart(Constants.AD_TYPE adType, String subType, String id, int weight, String packageId, String storeId, int reward,
                                 String defaultLoc,
                                 Map<String, String> icon,
                                 Map<String, String> title,
                                 Map<String, String> body,
                                 Map<String, String> titleNR,
                                 Map<String, String> bodyNR,
                                 Map<String, String> name,
                                 AdPartLoc loc, int minSdk, int maxSdk, String param1, String param2) {
        // Ad type, subtype, id, weight, placement, SDK bounds and the two free parameters go to
        // AdPart; the maps below are stored as given, not copied, so later changes by the caller
        // show up here.
        super(adType, subType, id, weight, loc, minSdk, maxSdk, param1, param2);
        this.packageId = packageId;
        this.storeId = storeId;
        this.reward = reward;
        this.defaultLoc = defaultLoc;
        this.icon = icon;
        this.title = title;
        this.body = body;
        this.titleNR = titleNR;
        this.bodyNR = bodyNR;
        this.name = name;
    }

    /**
     * Returns the stored map itself rather than a copy, so edits made through it change this part.
     */
    public Map<String, String> getBodyLoc() {
        return body;
    }

    public Map<String, String> getBodyNR() {
        return bodyNR;
    }

    public String getDefaultBody() {
        // Null when body is absent or has no entry for defaultLoc; for example, body {en: X} with
        // defaultLoc ru gives null, with no fallback to another locale.
        return body == null ? null : body.get(defaultLoc);
    }

    public String getDefaultBodyNoReward() {
        return bodyNR == null ? null : bodyNR.get(defaultLoc);
    }

    public String getDefaultLoc() {
        return defaultLoc;
    }

    public String getDefaultName() {
        return name == null ? null : name.get(defaultLoc);
    }

    public String getDefaultTitle() {
        return title == null ? null : title.get(defaultLoc);
    }

    public String getDefaultTitleNoReward() {
        return titleNR == null ? null : titleNR.get(defaultLoc);
    }

    public Map<String, String> getIcon() {
        return icon;
    }

    public Map<String, String> getNameLoc() {
        return name;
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
        // Falls back to packageId when no separate store id was given, so a part with only
        // packageId set returns that here; the result is null only when both are null.
        return storeId == null ? packageId : storeId;
    }

    public Map<String, String> getTitleLoc() {
        return title;
    }

    public Map<String, String> getTitleNR() {
        return titleNR;
    }

    @Override
    public String toString() {
        return "AdSelfPromoDialogPart{"
                + "packageId='" + packageId + '\''
                + "storeId='" + storeId + '\''
                + ", defaultLoc='" + defaultLoc + '\''
                + ", reward=" + reward
                + ", icon=" + icon
                + ", title=" + title
                + ", body=" + body
                + ", name=" + name
                + ", titleNR=" + titleNR
                + ", bodyNR=" + bodyNR
                + " " + super.toString()
                + '}';
    }

}
