/* Stand-in for the Chartboost SDK (not served): only the members this app calls. */
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK behaving as with test ads: caching a location succeeds at once; showing a cached
 * location reports display, (for a video) completion with its reward, close and dismiss, and
 * uses up the cached ad, which is cached again when auto-caching is on.
 */
public final class Chartboost {

    /** Coins a test rewarded video grants; the app credits its own amount. */
    private static final int TEST_VIDEO_REWARD = 10;

    private static ChartboostDelegate delegate;
    private static boolean autoCacheAds = true;
    private static CBPIDataUseConsent piDataUseConsent = CBPIDataUseConsent.UNKNOWN;
    private static final Set<String> cachedInterstitials = new HashSet<>();
    private static final Set<String> cachedRewardedVideos = new HashSet<>();

    /** The user's consent to the use of personal data for behavioural ads. */
    public enum CBPIDataUseConsent {
        UNKNOWN,
        NO_BEHAVIORAL,
        YES_BEHAVIORAL
    }

    private Chartboost() {
    }

    /** Starts the SDK; the delegate set next hears didInitialize once the main looper runs. */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (delegate != null) {
                delegate.didInitialize();
            }
        });
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /** Test ads are local, so there is no video content to prefetch. */
    public static void setShouldPrefetchVideoContent(boolean shouldPrefetch) {
    }

    public static void setAutoCacheAds(boolean autoCache) {
        autoCacheAds = autoCache;
    }

    /** Interstitials are requested in every session, the first one included. */
    public static void setShouldRequestInterstitialsInFirstSession(boolean shouldRequest) {
    }

    public static CBPIDataUseConsent getPIDataUseConsent() {
        return piDataUseConsent;
    }

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent) {
        piDataUseConsent = consent;
    }

    // The SDK's activity lifecycle hooks: test ads keep no per-activity state.

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /** Shown ads close at once, so none is on screen to take the Back key. */
    public static boolean onBackPressed() {
        return false;
    }

    public static void cacheInterstitial(String location) {
        if (delegate != null && !delegate.shouldRequestInterstitial(location)) {
            return;
        }
        cachedInterstitials.add(location);
        if (delegate != null) {
            delegate.didCacheInterstitial(location);
        }
    }

    public static boolean hasInterstitial(String location) {
        return cachedInterstitials.contains(location);
    }

    public static void showInterstitial(String location) {
        if (!cachedInterstitials.contains(location)) {
            if (delegate != null) {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            }
            return;
        }
        if (delegate != null && !delegate.shouldDisplayInterstitial(location)) {
            return;
        }
        cachedInterstitials.remove(location);
        if (delegate != null) {
            delegate.didDisplayInterstitial(location);
            delegate.didCloseInterstitial(location);
            delegate.didDismissInterstitial(location);
        }
        if (autoCacheAds) {
            cacheInterstitial(location);
        }
    }

    public static void cacheRewardedVideo(String location) {
        cachedRewardedVideos.add(location);
        if (delegate != null) {
            delegate.didCacheRewardedVideo(location);
        }
    }

    public static boolean hasRewardedVideo(String location) {
        return cachedRewardedVideos.contains(location);
    }

    public static void showRewardedVideo(String location) {
        if (!cachedRewardedVideos.contains(location)) {
            if (delegate != null) {
                delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
            }
            return;
        }
        cachedRewardedVideos.remove(location);
        if (delegate != null) {
            delegate.didDisplayRewardedVideo(location);
            delegate.didCompleteRewardedVideo(location, TEST_VIDEO_REWARD);
            delegate.didCloseRewardedVideo(location);
            delegate.didDismissRewardedVideo(location);
        }
        if (autoCacheAds) {
            cacheRewardedVideo(location);
        }
    }
}
