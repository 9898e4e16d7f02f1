/*
 * Contract for an object that loads and shows interstitial or rewarded video ads, acting as an ad
 * var listener and an ad type init checker. It declares lifecycle callbacks, init and preload,
 * readiness queries and the calls that show ads. Two configuring methods, asRrewardedVideoManager
 * and asInterstitialManager, take a placement and listeners, and isAsRewardedManager and
 * isAsInterstitialManager are the matching queries.
 */
package com.brirelin.common.advar.mobile;

import com.brirelin.common.Constants;
import com.brirelin.common.Constants.AD_WHERE;

public interface IInterstitialManager extends IAdVarListener, IAdTypeInitChecker {
    public int getMinReward();
    public int getMaxReward();

    public Constants.AD_TYPE getLastInterstitialAdType();

    public boolean hasSomethingToShow();

    public boolean hasSomethingToShowRewarded();

    public void init();

    public boolean isInited();

    /**
     * Overload that asks about one ad type rather than the manager as a whole; isInitedRewarded
     * asks the same for rewarded use.
     */
    public boolean isInited(Constants.AD_TYPE type);

    public boolean isInitedRewarded(Constants.AD_TYPE type);

    public void tryToPreload();

    /**
     * onPause, onResume, onStart, onStop and onDestroy follow the names of the Android activity
     * lifecycle callbacks.
     */
    public void onPause();

    public void onResume();

    public void onStart();

    public void onStop();

    public void callRewardedVideo(int howCall);

    public void callInterstitial();

    public void onDestroy();

    public void stopShowAdInGameplay();

    public void asRrewardedVideoManager(AD_WHERE where,
            IRewardedVideoRewardListener finishedRewardListener,
            IAdVarStatLogger adVarListener,
            IRewardedVideoStartStopListener callback);

    public void asInterstitialManager(AD_WHERE where, IAdVarStatLogger adVarListener,
            IInterstitialStartStopListener callback);

    public boolean isAsRewardedManager();

    /**
     * Returns a boolean, so the caller can tell whether the back press was handled.
     */
    public boolean onBackPressedOnUiThread();

    public boolean isAsInterstitialManager();

    public boolean isReadyToShowRewarded();

    public boolean isReadyToShow();
}
