package com.brirelin.common.advar.mobile;

import com.brirelin.common.Constants;

/**
 * Listener told, per AD_TYPE, when a rewarded video starts and stops.
 */
public interface IRewardedVideoStartStopListener {
    public void rewardedVideoStarted(Constants.AD_TYPE adType);

    public void rewardedVideoStopped(Constants.AD_TYPE adType);
}
