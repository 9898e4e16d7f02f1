/*
 * Contract for the central ad manager, extending the SDK support check. It declares which ad types
 * are supported, listener registration, ad selection for a placement, server and cached-resource
 * access, per-placement blocks and keys, GDPR and consent hooks, and preload pause bounds.
 */
package com.brirelin.common.advar.mobile;

import app.coins.RewardMarker;

import com.brirelin.common.Constants;
import com.brirelin.common.Constants.AD_TYPE;
import com.brirelin.common.Constants.AD_WHERE;
import com.brirelin.common.Constants.PrivacyEvent;
import com.brirelin.common.ads.storage.v2.AdAppKey;
import com.brirelin.common.ads.storage.v2.AdBlock;
import com.brirelin.common.ads.storage.v2.AdPart;
import com.brirelin.common.ads.storage.v2.AdVarData;
import com.brirelin.common.rest.ServerChooser;

import java.util.List;
import java.util.Set;

public interface IAdManager extends ISdkSupportChecker {

	public Set<AD_TYPE> getSupportedNonmonetaryTypes();
    public Set<AD_TYPE> getSupportedMonetaryTypes();
    /**
     * Pairs with removeAdVarListener; callers that add a listener are expected to remove the same
     * instance.
     */
    public void addAdVarListener(IAdVarListener listener);
    public void removeAdVarListener(IAdVarListener listener);
    public boolean isAdTypeSupported(AD_TYPE type);
    public boolean isRewardedVideoAdTypeSupported(AD_TYPE type);
    public boolean isFullVersion();
    /**
     * Selection for a placement from a set of allowed types, limited to the weight range minWeight
     * to maxWeight; reason is passed in alongside the init checker.
     */
    public AdPart choseAd(Constants.AD_WHERE where,
            Set<Constants.AD_TYPE> possibleAdTypes, Constants.NOT_REWARDABLE_PROCESS notRewardedProcess,
            boolean onlyRewarded,
            float minWeight,
            float maxWeight,
            IAdTypeInitChecker initChecker,
            AdLimitReason reason);
    /**
     * Same selection as the overload above but without the weight bounds.
     */
    public AdPart choseAd(Constants.AD_WHERE where,
            Set<Constants.AD_TYPE> possibleAdTypes, Constants.NOT_REWARDABLE_PROCESS notRewardedProcess,
            boolean onlyRewarded,
            IAdTypeInitChecker initChecker,
            AdLimitReason reason);
    public boolean isNetworkAvailable();
    /**
     * Takes a list of candidate parts and returns a single AdPart.
     */
    public AdPart choseRandomButDependsOnWeight(List<AdPart> list);
    public boolean isPromoLimitedLikeInterstitial();
    public boolean loadAnotherAdIfFail();
    public AdVarData getAdVarData();
    public ServerChooser getServerChooser();
    public String getSavedUrlForResource(String id);
    public void setSavedUrlForResource(String id, String url);
    public boolean hasAdVarServerData();
    public boolean isAdSdksUseGdpr();
    public AdBlock getAdBlock(AD_WHERE where);
    public AdAppKey getAdKey(AD_TYPE adType);
    public boolean preloadInterstitial();
    public RewardMarker getRewardManager();
    public String getPackageId();
    public void setWasUserActivity(boolean b);
    /**
     * Together with getPausePreloadMaxMsec this gives a pause range in milliseconds.
     */
    public int getPausePreloadMinMsec();
    public int getPausePreloadMaxMsec();
    public boolean preventInterstitialAppearInGameplay();
    /**
     * This overload also receives a defaultId, which the overload below does not have.
     */
    public String getAdId(AD_WHERE where, AD_TYPE bannerProvider,
            String defaultId);
    public String getAdId(AD_WHERE where, AD_TYPE bannerProvider);
    public IAdManagerHelper getAdManagerHelper();
    public boolean isAffectedByGDPR();
    /**
     * Consent listeners are registered and removed separately from the ad var listeners above.
     */
    public void addConsentStatusChangeListener(IConsentStatusChangeListener listener);
    public void removeConsentStatusChangeListener(IConsentStatusChangeListener listener);
    /**
     * The first parameter is typed Object, so any value compiles here and the implementation must
     * interpret it; the int is a button caption value and the strings are the dialog texts.
     */
    public void tryToCallPrivacyDialog(Object e, int incomePositiveButtonCaption,
            String title, String titlePositive, String titleNegative, String titleDoNotConsent,
            String text);
    public void defineAdvertiseId(boolean b);
    public void setIsAffectedByGDPR(boolean defGdpr);
    public void tryToCheckVersion();
    public boolean usePcBanners();
    public String getBlankBannerType();
    public String getBlankBannerUrl();
    public boolean limit(AD_WHERE ad_show_where_usual);
    public void privacyEvent(PrivacyEvent question, int initialPositiveButtonCaption);
    /**
     * Takes a long timestamp and returns debug text as a String; IAdManagerHelper declares the
     * same method.
     */
    public String getRequestDebugInfo(long timestamp);
}
