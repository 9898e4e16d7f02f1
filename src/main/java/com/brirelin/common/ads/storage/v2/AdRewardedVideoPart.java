/*
 * An AdPart that carries a reward amount. The deserializer builds it for non-self-promo parts of
 * rewarded video blocks and sets a missing reward to 0.
 */
package com.brirelin.common.ads.storage.v2;

import com.brirelin.common.Constants.AD_TYPE;
import com.brirelin.common.IMarkerGsonSerializable;

public class AdRewardedVideoPart extends AdPart implements IMarkerGsonSerializable {
    public int reward;

    public AdRewardedVideoPart(AD_TYPE adType, String subType, String id, int weight, AdPartLoc loc, int minSdk, int maxSdk, int reward, String param1, String param2) {
        super(adType, subType, id, weight, loc, minSdk, maxSdk, param1, param2);
        this.reward = reward;
    }

    public int getReward() {
        return reward;
    }

    @Override
    public String toString() {
        // Prints the reward first, then the full AdPart string nested inside.
        return "AdRewardedVideoPart{" +
                "reward=" + reward +
                ' ' + super.toString() +
                '}';
    }
}
