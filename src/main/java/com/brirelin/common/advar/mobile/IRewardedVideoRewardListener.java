package com.brirelin.common.advar.mobile;

import com.brirelin.common.Constants;

/**
 * Receives a rewarded video's outcome: placement, ad type, amount, provided flag and call id.
 */
public interface IRewardedVideoRewardListener {
    public void handleRewardedVideoReward(Constants.AD_WHERE adWhere, Constants.AD_TYPE adType, int rewardAmount,
            boolean rewardIsProvided, int callId);
}
