/* Stand-in for the Google Mobile Ads SDK (not served): only the members this app calls. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/** Entry point of the SDK: initialisation and the rewarded video ad. */
public final class MobileAds {

    private MobileAds() {
    }

    /** Settings passed to initialize; the app passes none. */
    public static final class Settings {
    }

    /** Test ads need no set-up, so there is nothing to initialise. */
    public static void initialize(Context context, String applicationCode, Settings settings) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new TestRewardedVideoAd();
    }

    /**
     * A rewarded video with test ads: a load succeeds at once; a show reports opened, started,
     * completed, the reward and closed, and uses up the loaded ad.
     */
    private static final class TestRewardedVideoAd implements RewardedVideoAd {

        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            loaded = true;
            if (listener != null) {
                listener.onRewardedVideoAdLoaded();
            }
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            if (listener != null) {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem() {
                });
                listener.onRewardedVideoAdClosed();
            }
        }
    }
}
