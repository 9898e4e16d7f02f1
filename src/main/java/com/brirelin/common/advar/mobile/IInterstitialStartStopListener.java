package com.brirelin.common.advar.mobile;

import com.brirelin.common.Constants;

/**
 * Listener told, per AD_TYPE, when an interstitial starts and when it stops.
 */
public interface IInterstitialStartStopListener {
    public void interstitialStarted(Constants.AD_TYPE adType);

    public void interstitialStopped(Constants.AD_TYPE adType);
}
