/*
 * Holds one configured ad block: a probability, a type id, and an ordered list of parts, or an
 * alias when the parts are still to be supplied through setParts. Lookups filter the parts by ad
 * type, subtype, minimum weight and presence of an id, and keep their list order.
 */
package com.brirelin.common.ads.storage.v2;

import com.brirelin.common.Constants.AD_BLOCK_TYPE;
import com.brirelin.common.Constants.AD_TYPE;
import com.brirelin.common.IMarkerGsonSerializable;

import java.util.ArrayList;
import java.util.List;

public class AdBlock implements IMarkerGsonSerializable {
    public int probability;
    public String type;
    public List<AdPart> parts;

    public String alias;

    public AdBlock() {
    }

    public AdBlock(int probability, AD_BLOCK_TYPE type, List<AdPart> parts, String alias) {
        this(probability, type.getId(), parts, alias);
    }

    public AdBlock(int probability, String type, List<AdPart> parts, String alias) {
        this.probability = probability;
        this.type = type;
        this.parts = parts;
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    private boolean checkWeight(AdPart adPart, int minWeight) {
        return adPart.getWeight() >= minWeight;
    }

    public AdPart findAdPart(AD_TYPE adType, String subType, boolean withId) {
        // Integer.MIN_VALUE as the minimum lets every weight pass, so only type, subtype and id
        // decide.
        return findAdPart(adType, subType, Integer.MIN_VALUE, withId);
    }

    public AdPart findAdPart(AD_TYPE adType, String subType, int minWeight, boolean withId) {
        List<AdPart> adParts = findAdParts(adType, subType, minWeight, withId);
        // Takes the first match in list order, so the order of parts in the config sets priority.
        if (adParts != null && !adParts.isEmpty()) {
            try {
                return adParts.get(0);
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Returns null rather than an empty list, both when parts is null and when nothing matches, so
     * callers must check for null.
     */
    public List<AdPart> findAdParts(AD_TYPE adType, String subType, int minWeight, boolean withId) {
        if (this.parts == null) {
            return null;
        }

        List<AdPart> result = null;
        for (AdPart adPart : this.parts) {
            boolean accepted = false;
            if (adPart.getAdType() == adType) {
                // A part without a subtype matches only a null subtype request, and a part with
                // one matches only an equal string; a request for subtype "s" skips parts whose
                // subtype is null.
                if (adPart.getSubTypeId() == null) {
                    if (subType == null && checkWeight(adPart, minWeight)) {
                        accepted = true;
                    }
                } else if (adPart.getSubTypeId().equals(subType) && checkWeight(adPart, minWeight)) {
                    accepted = true;
                }

                // With withId set, a null or whitespace-only id rejects the part, so an id of " "
                // fails after trim.
                if (accepted && withId) {
                    accepted = !(adPart.getId() == null || adPart.getId().trim().isEmpty());
                }

                if (accepted) {
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    result.add(adPart);
                }

            }
        }

        return result;
    }

    public int getProbability() {
        return probability;
    }

    public String getType() {
        return type;
    }

    public List<AdPart> getParts() {
        return parts;
    }

    /**
     * True only when an alias was given and there is no parts list; an empty list counts as
     * present.
     */
    public boolean needResolveAlias() {
        return parts == null && alias != null;
    }

    public void setParts(List<AdPart> parts) {
        this.parts = parts;
    }

    @Override
    public String toString() {
        return "AdBlock{" +
                "probability=" + probability +
                ", type='" + type + '\'' +
                ", alias='" + alias + '\'' +
                ", parts=" + parts +
                '}';
    }
}
