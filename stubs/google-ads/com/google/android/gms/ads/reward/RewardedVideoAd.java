/* Stand-in for the Google Mobile Ads SDK (not served): only the members this app calls. */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/** A rewarded video ad, obtained from MobileAds.getRewardedVideoAdInstance. */
public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();
}
