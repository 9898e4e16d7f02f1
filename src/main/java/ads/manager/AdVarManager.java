/*
 * Selects which ad to show for a placement and manages the ad configuration that drives that
 * choice. On construction it restores the last server configuration from shared preferences, or
 * from a fixed debug string when one is set, and fills its missing values from the helper's
 * defaults. Most lookups read the server configuration when present and otherwise the defaults.
 * choseAd filters a placement's parts by support, init state, exclusions, network, locale, SDK
 * range and reward status, then draws one by weight. Hello, config and statistic requests go
 * through RestProvider, and privacy dialogs and events are tracked with preference flags.
 */
package ads.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.util.Linkify;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brirelin.common.Constants;
import com.brirelin.common.Constants.AD_TYPE;
import com.brirelin.common.Constants.AD_WHERE;
import com.brirelin.common.ads.storage.data.IPackgeable;
import com.brirelin.common.ads.storage.v2.AdAppKey;
import com.brirelin.common.ads.storage.v2.AdBlock;
import com.brirelin.common.ads.storage.v2.AdBlockDeserializer;
import com.brirelin.common.ads.storage.v2.AdPart;
import com.brirelin.common.ads.storage.v2.AdPartLoc;
import com.brirelin.common.ads.storage.v2.AdVarData;
import com.brirelin.common.advar.mobile.AAdManager;
import com.brirelin.common.advar.mobile.IAdManagerHelper;
import com.brirelin.common.advar.mobile.IAdTypeInitChecker;
import com.brirelin.common.advar.mobile.IAdVarListener;
import com.brirelin.common.advar.mobile.IConsentStatusChangeListener;
import com.brirelin.common.advar.mobile.AdLimitReason;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.common.log.LogManager;
import com.brirelin.common.network.NetworkUtil;
import com.brirelin.common.rest.RestProvider;
import com.brirelin.common.rest.RestUtils;
import com.brirelin.common.rest.ServerChooser;

import app.coins.RewardMarker;
import app.coins.RewardsCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

public class AdVarManager extends AAdManager {
    public Gson gson;
    public Context context;

    public IAdManagerHelper helper;

    /**
     * Set from outside through setWasUserActivity; networkStatusChanged only sends a hello when
     * this is true.
     */
    public boolean wasUserActivity;
    public boolean affectedByGdpr;
    public boolean adSdksUseGdpr;
    public boolean zipped;

    public String advertiseId;
    /**
     * Starts at -1, so before any result getAdvertiseId returns the placeholder "null-1".
     * Background lookups are started only while this stays below 2.
     */
    public int advertiseIdAttempts = -1;

    /**
     * Fallback part returned by choseAd whenever no configured part can be chosen, so callers
     * always get a part back, never null.
     */
    public AdPart defaultPart = new AdPart(AD_TYPE.SITE, null, "ad_si", 1, null, null, null);

    /**
     * Seeded with the current time. It is used both for the placement probability roll and for
     * weighted picks.
     */
    public Random random;

    public SharedPreferences prefs;

    public String extraParam;

    /**
     * A list, so addAdVarListener checks contains before adding to keep each listener once. The
     * consent listeners below are a HashSet and need no such check.
     */
    public List<IAdVarListener> adVarListeners;
    public Set<IConsentStatusChangeListener> consentListeners;

    public RewardManager rewardManager;

    /**
     * The order matters here. defaultAdVarData must be set before the stored JSON is parsed,
     * because missing values are copied from it. serverChooser must exist before sendHello, which
     * passes it to the request.
     */
    public AdVarManager(final Context context, IAdManagerHelper helper, RewardsCallback rewardsCallback, boolean loadAdvertiseId, boolean zipped, String extraParam,
                        boolean sendHelloOnInt, boolean affectedByGdpr, boolean adSdksUseGdpr) {
        super();
        this.context = context;
        this.helper = helper;
        wasUserActivity = false;
        this.affectedByGdpr = affectedByGdpr;
        this.adSdksUseGdpr = adSdksUseGdpr;
        this.zipped = zipped;
        this.extraParam = extraParam;

        adVarListeners = new ArrayList<>();
        consentListeners = new HashSet<>();

        // Holds the stored server config, privacy flags, the new-install flag and saved resource
        // URLs.
        prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        rewardManager = new RewardManager(context, rewardsCallback, helper, helper, this);

        random = new Random(System.currentTimeMillis());

        // The custom AdBlock deserializer is registered so that nested blocks in the stored or
        // fetched JSON are built by AdBlockDeserializer rather than by Gson's default reflection.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(AdBlock.class, new AdBlockDeserializer());
        gson = gsonBuilder.create();

        defaultAdVarData = helper.getInitialAdVarData();

        AdVarData initFromHere = defaultAdVarData;

        String fakeData = ___FAKE_AD_DATA;

        String data = prefs.getString(SERVER_AV_DATA_KEY, null);

        // A non-null debug string replaces whatever was stored, and the loud error logs make that
        // visible in logcat.
        if (fakeData != null) {
            data = fakeData;

            LogManager.getInst().logE("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            LogManager.getInst().logE("!!!!!!!!!!!!!!!!!!!!!load as ___FAKE_AD_DATA!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
            LogManager.getInst().logE("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        }

        AdVarData checkHere = null;

        // Any parse, alias or fill failure drops the stored data, leaving serverAdVarData null so
        // that all lookups fall back to the defaults.
        if (data != null) {
            try {
                checkHere = gson.fromJson(data, AdVarData.class);

                checkHere.resolveAliases();

                Log.e(LOG_TAG, "AAdManager: setLostValuesInAdVarDataWithDefaults from store");

                applyLostValues(checkHere, initFromHere);
            } catch (Exception e) {
                Log.e(LOG_TAG, "cannot loadServerAdVarData data: " + data, e);
                checkHere = null;
            }
        }

        serverAdVarData = checkHere;

        serverChooser = new ServerChooser<>(new AdVarServerProvider(this));

        // lastVersionCheck is still 0 during construction, so the three-hour test (3*60*60*1000 =
        // 10,800,000 ms) passes on a new instance. Only the flag and the network state decide
        // whether a hello is sent here.
        if (sendHelloOnInt && System.currentTimeMillis() - lastVersionCheck > 3 * 60 * 60 * 1000 && NetworkUtil.isNetworkOn(NetworkUtil.getConnectivityStatus(this.context))) {
            sendHello();
        }

        // The advertising id lookup runs on its own thread so that construction does not block on
        // it.
        if (loadAdvertiseId) {
            new Thread(new AdvertisingIdTask(this, true)).start();
        }
    }

    /**
     * Returns null instead of throwing when the text is not an integer, so callers must handle a
     * null version.
     */
    public final Integer parseAdVersion(String ver) {
        Integer verInt = null;
        try {
            verInt = Integer.parseInt(ver);
        } catch (Exception e) {
            Log.e(LOG_TAG, "while parseAdVersion e:" + e, e);
        }

        return verInt;
    }

    /**
     * Copies the default values into fields the server data lacks. A failure is only logged,
     * leaving checkHere partly filled rather than aborting the load.
     */
    public final void applyLostValues(AdVarData checkHere, AdVarData initFromHere) {
        try {
            checkHere.setLostValues(initFromHere);
        } catch (Exception e) {
            Log.e(LOG_TAG, "cannot setLostValuesInAdVarDataWithDefaults checkHere: " + checkHere + " \ninitFromHere:" + initFromHere + " \ne:" + e, e);
        }
    }

    @Override
    public void privacyEvent(Constants.PrivacyEvent privacyEvent, int privacyPolicyType){
        try {
            if (prefs.getInt(getPrivacyEventKey(privacyPolicyType, privacyEvent), 0) != 0) {
                return;
            }

            if (prefs.getInt("privacy_accepted_v2_" + privacyPolicyType, 0) == 0) {
                return;
            }

            prefs.edit().putInt(getPrivacyEventKey(privacyPolicyType, privacyEvent), 1).apply();
            helper.statisticEvent("Privacy", "policyType_" + privacyPolicyType, privacyEvent.getName());
        } catch (Exception e) {
        }
    }

    /**
     * Builds the key from the prefix, the policy type and the event id, e.g. type 2 with event id
     * 5 gives "privacy_event_2_5".
     */
    public final String getPrivacyEventKey(int typePrivacy, Constants.PrivacyEvent event) {
        return KEY_PRIVACY_STATE_EVENT + "_" + typePrivacy + "_" + event.getId();
    }

    @Override
    public void tryToCallPrivacyDialog(Object activity, final int privacyPolicyType, String title, String message, String positive, String linkify, String link) {
        try {
            if (prefs.getInt(getPrivacyStateKey(privacyPolicyType), 0) != 0) {
                return;
            }

            AlertDialog dialog = new AlertDialog.Builder((Activity) activity)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positive, new PrivacyPolicyClickListener(this, privacyPolicyType)).show();

            // Disables both cancelling paths, so the dialog can only be closed through the
            // positive button and its PrivacyPolicyClickListener.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            // Turns matches of the linkify regex inside the dialog's message view into links,
            // using the link string as the scheme. This can only run after show(), because before
            // that the message view does not exist.
            Linkify.addLinks(((TextView) dialog.findViewById(android.R.id.message)), Pattern.compile(linkify), link, new AcceptAllMatchFilter(), new BlankUrlTransformFilter());

            // The show key has no underscore before the type, e.g. type 3 gives
            // "privacy_show_v23". The first display reports "show_v2" and later displays report
            // "show_add_v2".
            if (prefs.getInt(KEY_PRIVACY_STATE_SHOW + "_v2" + privacyPolicyType, 0) == 0) {
                prefs.edit().putInt(KEY_PRIVACY_STATE_SHOW + "_v2" + privacyPolicyType, 1).apply();
                helper.statisticEvent("Privacy", "policyType_" + privacyPolicyType, "show_v2");
            } else {
                helper.statisticEvent("Privacy", "policyType_" + privacyPolicyType, "show_add_v2");
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "tryToCallPrivacyDialog e:" + e, e);
        }
    }

    public final String getPrivacyStateKey(int privacyPolicyType) {
        return KEY_PRIVACY_STATE + "_" + privacyPolicyType;
    }

    @Override
    public String getAdId(Constants.AD_WHERE where, AD_TYPE type) {
        AdVarData adVarData = serverAdVarData != null ? serverAdVarData : defaultAdVarData;

        AdBlock adBlock = adVarData.getAdBlock(where);

        if (adBlock == null) {
            return null;
        }

        AdPart adData = adBlock.findAdPart(type, null, true);

        if (adData == null) {
            return null;
        }

        return adData.getId();
    }

    @Override
    public String getAdId(Constants.AD_WHERE where, AD_TYPE type, String typeId) {
        AdVarData adVarData = serverAdVarData != null ? serverAdVarData : defaultAdVarData;
        AdBlock adBlock = adVarData.getAdBlock(where);

        if (adBlock == null) {
            return null;
        }

        AdPart adData = adBlock.findAdPart(type, typeId, true);

        if (adData == null) {
            return null;
        }

        return adData.getId();
    }

    @Override
    public AdAppKey getAdKey(AD_TYPE type) {
        AdVarData adVarData = serverAdVarData != null ? serverAdVarData : defaultAdVarData;

        return adVarData.getAppKey(type);
    }

    @Override
    public String getBlankBannerType() {
        AdVarData adVarData = serverAdVarData != null ? serverAdVarData : defaultAdVarData;

        return adVarData.getBlankBannerType();
    }

    @Override
    public String getBlankBannerUrl() {
        AdVarData adVarData = serverAdVarData != null ? serverAdVarData : defaultAdVarData;

        return adVarData.getBlankBannerUrl();
    }

    @Override
    public String getPackageId() {
        return helper.getPackageId();
    }

    /**
     * Each call made while the id is unknown and fewer than 2 attempts are recorded starts another
     * background lookup. The call itself returns at once with a placeholder such as "null0" until
     * the id arrives.
     */
    public String getAdvertiseId() {
        if (advertiseId == null && advertiseIdAttempts < 2) {
            try {
                new Thread(new AdvertisingIdTask(this, false)).start();
            } catch (Exception e) {
            }
        }

        return advertiseId != null ? advertiseId : "null" + advertiseIdAttempts;
    }

    @Override
    public void defineAdvertiseId(boolean fromInit) {
        new Thread(new AdvertisingIdTask(this, fromInit)).start();
    }

    @Override
    public void tryToCheckVersion() {
        // Throttles hello requests to one per three hours, counted from the last send, and only
        // while a network is available.
        if (System.currentTimeMillis() - lastVersionCheck > 3 * 60 * 60 * 1000 && NetworkUtil.isNetworkOn(NetworkUtil.getConnectivityStatus(this.context))) {
            sendHello();
        }
    }

    public void reportNewInstall() {
        try {
            // The checks run in order, and the flag is committed synchronously before the request
            // is made. The request goes out at most once per stored flag, and a request that fails
            // is not retried. The post-increment passes the counter value from before the
            // increment.
            if (!prefs.getBoolean(KEY_NEW_INSTALL, false) && NetworkUtil.isNetworkOn(NetworkUtil.getConnectivityStatus(context)) && prefs.edit().putBoolean(KEY_NEW_INSTALL, true).commit()) {
                RestProvider.getInstance().callRestRequest(RestUtils.getRestCmd(
                        "new" + "/" + helper.getPackageId() + "?adid=" + getAdvertiseId(),
                        helper.getStatisticServerInfo(), helper.getRequestDebugInfo(newInstallCounter ++)), null);

        }
        } catch (Exception e) {
            Log.e(LOG_TAG, "tryToStatNewInstall e:" + e, e);
        }
    }

    @Override
    public void statPromo(String promoId, String adId, String event) {
        try {
            if (NetworkUtil.isNetworkOn(NetworkUtil.getConnectivityStatus(context))) {
                RestProvider.getInstance().callRestRequest(RestUtils.getRestCmd(
                        "promo" + "/" + promoId + "/" + event + "/" + adId + "?adid=" + getAdvertiseId(),
                        helper.getStatisticServerInfo(), helper.getRequestDebugInfo(promoCounter ++)), null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void statWaitPromo(String promoId, String adId, String event) {
        try {
            if (NetworkUtil.isNetworkOn(NetworkUtil.getConnectivityStatus(context))) {
                RestProvider.getInstance().callRestRequest(RestUtils.getRestCmd(
                        "wait" + "/" + promoId + "/" + event + "/" + adId + "?adid=" + getAdvertiseId(),
                        helper.getStatisticServerInfo(), helper.getRequestDebugInfo(waitPromoCounter ++)), null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setSavedUrlForResource(String resourceName, String resourceUrl) {
        // commit writes synchronously, so a following getSavedUrlForResource in any thread sees
        // the value.
        prefs.edit().putString(resourceName + RESOURCE_URL_NAME_SUFFIX, resourceUrl).commit();
    }

    @Override
    public String getSavedUrlForResource(String resourceName) {
        return prefs.getString(resourceName + RESOURCE_URL_NAME_SUFFIX, null);
    }

    @Override
    public void setWasUserActivity(boolean wasUserActivity) {
        this.wasUserActivity = wasUserActivity;
    }

    @Override
    public ServerChooser getServerChooser() {
        return serverChooser;
    }

    @Override
    public void networkStatusChanged(NetworkUtil.NetworkType networkType) {
        // Retries the hello on reconnect only while no server config is loaded, at least 5 seconds
        // after the last send, and after user activity has been reported.
        if (serverAdVarData == null && NetworkUtil.isNetworkOn(networkType) && System.currentTimeMillis() - lastVersionCheck > 5 * 1000 && wasUserActivity) {
            sendHello();
        }
    }

    @Override
    public AdPart choseAd(Constants.AD_WHERE adWhere, Set<AD_TYPE> excludedTypes, Constants.NOT_REWARDABLE_PROCESS notRewardableProcess, boolean onlyOnline, float monetaryAdd, float nonmonetaryAdd, IAdTypeInitChecker initChecker, AdLimitReason reason) {
        if (adWhere == null) {
            if (reason != null) {
                reason.setReason("ca1");
            }

            return defaultPart;
        }

        AdVarData adVarData = serverAdVarData != null ? serverAdVarData : defaultAdVarData;

        AdBlock adBlock = adVarData.getAdBlock(adWhere);

        if (adBlock == null) {
            if (reason != null) {
                reason.setReason("ca2");
            }

            return defaultPart;
        }

        // Rolls a value from 0 to 99 and proceeds only below the block probability. For example, a
        // probability of 30 passes on rolls 0 to 29, about 30% of calls, and a probability of 0
        // never passes.
        if (Math.abs(random.nextInt()) % 100 >= adBlock.getProbability()) {
            if (reason != null) {
                reason.setReason("ca3");
            }

            return defaultPart;
        }

        List<AdPart> parts = adBlock.getParts();

        if (parts == null || parts.isEmpty()) {
            if (reason != null) {
                reason.setReason("ca4");
            }

            return defaultPart;
        }

        if (helper.limit(adWhere, reason)) {
            return defaultPart;
        }

        // Filters work on a copy, so the block's own part list is never changed.
        List<AdPart> copy = new ArrayList<>(parts);

        // drop ads that are not inited or not supported here

        Iterator<AdPart> iter = copy.iterator();
        while (iter.hasNext()) {
            AdPart adData = iter.next();

            AD_TYPE type = adData.getAdType();

            // Parts with a null type are always removed. The win-screen interstitial accepts only
            // supportedTypes and the default rewarded video accepts only rewardedTypes. Other
            // placements accept any type. A part is kept only when it also passes the init checker
            // or no checker is given.
            if (type != null) {
                boolean supported = true;

                switch (adWhere) {
                    case GAME_WIN_SCREEN_INTERSTITIAL:
                        supported = supportedTypes.contains(type);
                        break;
                    case GAME_DEFAULT_REWARDED_VIDEO:
                        supported = rewardedTypes.contains(type);
                        break;
                }

                if (supported && (initChecker == null || initChecker.isInited(adWhere, type))) {
                    continue;
                }
            }

            iter.remove();
        }

        if (copy.isEmpty()) {
            if (reason != null) {
                reason.setReason("ca6");
            }

            return defaultPart;
        }

        // drop excluded types

        if (excludedTypes != null) {
            copy = new ArrayList<>(copy);

            iter = copy.iterator();
            while (iter.hasNext()) {
                AdPart adData = iter.next();

                if (excludedTypes.contains(adData.getAdType())) {
                    iter.remove();
                }
            }

            if (copy.isEmpty()) {
                if (reason != null) {
                    reason.setReason("ca7");
                }

                return defaultPart;
            }
        }

        // The network state is only queried when onlyOnline is set. Otherwise false is passed, and
        // getAdWeight ignores it because checkNetwork is also false.
        final boolean networkOn = onlyOnline ? NetworkUtil.isNetworkOn(NetworkUtil.getConnectivityStatus(context)) : false;;
        final String locale = LocaleUtils.getLocale(context);

        int totalWeight = 0;

        // Weights are computed once to get the total, and then recomputed in the same order while
        // walking. Each part owns the range of its own weight.
        for (AdPart adPart : copy) {
            totalWeight += getAdWeight(adPart, onlyOnline, networkOn, locale, notRewardableProcess, monetaryAdd, nonmonetaryAdd);
        }

        if (totalWeight <= 0) {
            if (reason != null) {
                reason.setReason("ca8");
            }

            return defaultPart;
        }

        int itemWeight = 0;
        // For example, weights 5, 3 and 2 give a total of 10. Values 0 to 4 pick the first part, 5
        // to 7 the second and 8 to 9 the third.
        int randInt = Math.abs(random.nextInt()) % totalWeight;

        for (AdPart adData : copy) {
            itemWeight += getAdWeight(adData, onlyOnline, networkOn, locale, notRewardableProcess, monetaryAdd, nonmonetaryAdd);

            if (randInt < itemWeight) {
                return adData;
            }
        }

        // Reached only when the second pass sums lower than the first. This can happen when
        // app-installed or reward state changes between the two passes.
        if (reason != null) {
            reason.setReason("ca9");
        }

        return defaultPart;
    }

    @Override
    public AdPart choseAd(Constants.AD_WHERE adWhere, Set<AD_TYPE> excludedTypes, Constants.NOT_REWARDABLE_PROCESS notRewardableProcess, boolean onlyOnline, IAdTypeInitChecker initChecker, AdLimitReason reason) {
        return choseAd(adWhere, excludedTypes, notRewardableProcess, onlyOnline, 1, 1, initChecker, reason);
    }

    @Override
    public AdPart choseRandomButDependsOnWeight(List<AdPart> copyList) {
        int totalWeight = 0;

        for (AdPart adPart : copyList) {
            if (adPart == null) {
                continue;
            }

            totalWeight += adPart.getWeight();
        }

        if (totalWeight <= 0) {
            return null;
        }

        int itemWeight = 0;
        int randInt = Math.abs(random.nextInt()) % totalWeight;

        for (AdPart adData : copyList) {
            if (adData == null) {
                continue;
            }

            itemWeight += adData.getWeight();

            if (randInt < itemWeight) {
                return adData;
            }
        }

        return null;
    }

    @Override
    public void addAdVarListener(IAdVarListener adVarListener) {
        if (!adVarListeners.contains(adVarListener)) {
            adVarListeners.add(adVarListener);
        }
    }

    @Override
    public boolean isAdTypeSupported(AD_TYPE adType) {
        if (adType == null) {
            return false;
        }

        return supportedTypes.contains(adType);
    }

    @Override
    public boolean isRewardedVideoAdTypeSupported(AD_TYPE adType) {
        if (adType == null) {
            return false;
        }

        return rewardedTypes.contains(adType);
    }

    @Override
    public void removeAdVarListener(IAdVarListener adVarListener) {
        adVarListeners.remove(adVarListener);
    }

    @Override
    public boolean hasAdVarServerData() {
        return serverAdVarData != null;
    }

    @Override
    public AdBlock getAdBlock(Constants.AD_WHERE where) {
        AdVarData adVarData = serverAdVarData != null ? serverAdVarData : defaultAdVarData;

        return adVarData.getAdBlock(where);
    }

    @Override
    public AdVarData getAdVarData() {
        return serverAdVarData != null ? serverAdVarData : defaultAdVarData;
    }

    @Override
    public String getRequestDebugInfo(long counter) {
        return helper.getRequestDebugInfo(counter);
    }

    @Override
    public boolean loadAnotherAdIfFail() {
        AdVarData adVarData = serverAdVarData != null ? serverAdVarData : defaultAdVarData;

        return adVarData.isLoadAnthrAdIfFail();
    }

    @Override
    public int getPausePreloadMinMsec() {
        AdVarData adVarData = serverAdVarData != null ? serverAdVarData : defaultAdVarData;

        return adVarData.getPausePreloadMin();
    }

    @Override
    public int getPausePreloadMaxMsec() {
        AdVarData adVarData = serverAdVarData != null ? serverAdVarData : defaultAdVarData;

        return adVarData.getPausePreloadMax();
    }

    @Override
    public boolean isAffectedByGDPR() {
        return affectedByGdpr;
    }

    @Override
    public boolean isAdSdksUseGdpr() {
        return adSdksUseGdpr;
    }

    @Override
    public void setIsAffectedByGDPR(boolean isAffectedByGdpr) {
        Log.e(LOG_TAG, "setConsentStatus isAffectedByGDPR:" + isAffectedByGdpr);

        if (this.affectedByGdpr == isAffectedByGdpr) {
            Log.e(LOG_TAG, "setConsentStatus already same status");

            return;
        }

        this.affectedByGdpr = isAffectedByGdpr;

        for (IConsentStatusChangeListener consentStatusChangeListener : this.consentListeners) {
            consentStatusChangeListener.changeAffectedByGDPR(isAffectedByGdpr);
        }
    }

    @Override
    public void addConsentStatusChangeListener(IConsentStatusChangeListener listener) {
        this.consentListeners.add(listener);
    }

    @Override
    public void removeConsentStatusChangeListener(IConsentStatusChangeListener listener) {
        this.consentListeners.remove(listener);
    }

    @Override
    public boolean preventInterstitialAppearInGameplay() {
        AdVarData adVarData = serverAdVarData != null ? serverAdVarData : defaultAdVarData;

        return adVarData.isPrvtIntstInGp();
    }

    @Override
    public boolean isSupportedSdk(int minSdk, int maxSdk, boolean ifNullReturn) {
        if (minSdk <= 0 && maxSdk <= 0) {
            return true;
        }

        if (Build.VERSION.SDK_INT <= 0) {
            return ifNullReturn;
        }

        boolean result = true;

        if (minSdk > 0 && maxSdk > 0) {
            if (Build.VERSION.SDK_INT < minSdk || Build.VERSION.SDK_INT > maxSdk) {
                result = false;
            }
        } else if (minSdk > 0) {
            if (Build.VERSION.SDK_INT < minSdk) {
                result = false;
            }
        } else if (maxSdk > 0) {
            if (Build.VERSION.SDK_INT > maxSdk) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public boolean isPromoLimitedLikeInterstitial() {
        // Always true in this manager.
        return true;
    }

    @Override
    public boolean usePcBanners() {
        return (serverAdVarData != null ? serverAdVarData : defaultAdVarData).usePcBanners();
    }

    @Override
    public boolean limit(AD_WHERE where) {
        return helper.limit(where, null);
    }

    @Override
    public boolean isFullVersion() {
        return helper.isFullVersion();
    }

    @Override
    public IAdManagerHelper getAdManagerHelper() {
        return helper;
    }

    @Override
    public RewardMarker getRewardManager() {
        return rewardManager;
    }

    @Override
    public Set<AD_TYPE> getSupportedNonmonetaryTypes() {
        return nonmonetaryTypes;
    }

    @Override
    public Set<AD_TYPE> getSupportedMonetaryTypes() {
        return monetaryTypes;
    }

    @Override
    public boolean preloadInterstitial() {
        return (serverAdVarData != null ? serverAdVarData : defaultAdVarData).isPreloadIntst();
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkOn(NetworkUtil.getConnectivityStatus(context));
    }

    public static final String FILE_NAME = "advar_prefs";

    private static final String LOG_TAG = "game_advar_old";

    private static final String KEY_PRIVACY_STATE = "privacy_state";
    private static final String KEY_PRIVACY_STATE_EVENT = "privacy_event";
    private static final String KEY_PRIVACY_STATE_SHOW = "privacy_show";
    private static final String SERVER_AV_DATA_KEY = "k_s_av_d";
    private static final String KEY_NEW_INSTALL = "k_n_i";

    /**
     * Time of the last hello send, in milliseconds. It is shared by the three-hour and five-second
     * throttles.
     */
    public long lastVersionCheck = 0;

    /**
     * The defaults come from the helper at construction. The server data is null until a stored or
     * fetched config is accepted.
     */
    public AdVarData defaultAdVarData;
    public AdVarData serverAdVarData;

    /**
     * The timestamp is set before the request, so the throttles count from the attempt even when
     * the request fails. VersionCheckCallback receives the response.
     */
    public final void sendHello() {
        lastVersionCheck = System.currentTimeMillis();

        RestProvider.getInstance().callRestRequest(RestUtils.getRestCmd("hello/" + helper.getPackageId(),
                        serverChooser, helper.getRequestDebugInfo(helloCounter++)),
                new VersionCheckCallback(this));
    }

    private static final String RESOURCE_URL_NAME_SUFFIX = "res_id_sfx";

    /**
     * Static and mutable, so they are shared by all instances. supportedTypes ends up holding
     * SITE, SELF_GAME and the three monetary types. rewardedTypes holds the same three types as
     * monetaryTypes, but as a separate set.
     */
    public static Set<AD_TYPE> monetaryTypes = new HashSet<>();
    public static Set<AD_TYPE> nonmonetaryTypes;
    public static Set<AD_TYPE> supportedTypes;
    public static Set<AD_TYPE> rewardedTypes;

    static {
        monetaryTypes.add(AD_TYPE.ADMOB);
        monetaryTypes.add(AD_TYPE.VUNGLE);
        monetaryTypes.add(AD_TYPE.CHARTBOOST);

        nonmonetaryTypes = new HashSet<>();

        nonmonetaryTypes.add(AD_TYPE.SELF_GAME);

        supportedTypes = new HashSet<>();

        supportedTypes.add(AD_TYPE.SITE);

        supportedTypes.addAll(nonmonetaryTypes);
        supportedTypes.addAll(monetaryTypes);

        rewardedTypes = new HashSet<>();

        rewardedTypes.add(AD_TYPE.ADMOB);
        rewardedTypes.add(AD_TYPE.VUNGLE);
        rewardedTypes.add(AD_TYPE.CHARTBOOST);
    }

    public ServerChooser serverChooser;

    /**
     * The raw JSON is committed first, so the next construction restores this config, and then the
     * live object is swapped in. Listeners run after the swap and can read the new data. An
     * exception in any step is only logged, and later steps are skipped.
     */
    public void setServerAdVarData(String data, AdVarData adVarData) {
        try {
            prefs.edit().putString(SERVER_AV_DATA_KEY, data).commit();

            this.serverAdVarData = adVarData;

            for (IAdVarListener adVarListener : adVarListeners) {
                adVarListener.adVarServerDataChanged(this);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "cannot setServerAdVarData adVarData: " + adVarData, e);
        }
    }

    /**
     * Static per-request counters, shared across instances. Each is post-incremented and passed to
     * helper.getRequestDebugInfo.
     */
    public static long promoCounter = 0;
    public static long waitPromoCounter = 0;
    public static long newInstallCounter = 0;
    public static long configCounter = 0;
    public static long helloCounter = 0;

    /**
     * Requests the config for this package, adding "?zipb64=true" when zipped is set.
     * AdVarDataCallback receives the response.
     */
    public final void fetchConfig() {
        RestProvider.getInstance().callRestRequest(RestUtils.getRestCmd("config/" + helper.getPackageId() + (zipped ? "?zipb64=true" : ""),
                serverChooser, helper.getRequestDebugInfo(configCounter++)), new AdVarDataCallback(this));

    }

    /**
     * Returns 0 to exclude a part. That happens for a non-positive weight, an online-only type
     * while offline with the check on, a self-game whose package is already installed, a locale
     * mismatch or an SDK outside the range. Otherwise it returns the part's weight, possibly
     * reduced for unrewarded self-games, and scaled.
     */
    public final int getAdWeight(AdPart adPart, boolean checkNetwork, boolean networkOn, String locale,
                            Constants.NOT_REWARDABLE_PROCESS notRewardableProcess, float monetaryAdd, float nonmonetaryAdd) {
        if (adPart.getWeight() <= 0) {
            return 0;
        }

        if (checkNetwork && adPart.getAdType().isRequiredOnline() && !networkOn) {
            return 0;
        }

        if (adPart.getAdType() == AD_TYPE.SELF_GAME && adPart instanceof IPackgeable) {
            String packageId = ((IPackgeable) adPart).getPackageId();

            if (helper.isAppInstalled(packageId)) {
                return 0;
            }
        }

        {
            boolean needToInclude = true;

            AdPartLoc adLoc = adPart.getLoc();

            // "in" keeps the part only when the lowercased locale is listed, and "out" drops it
            // when the locale is listed. Any other type keeps the part. An exception while
            // checking, for example null locs, is logged and leaves the part included.
            if (adLoc != null) {
                try {
                    // "in": only for the listed locales, "out": for all but the listed ones
                    if (adLoc.getLocType().equalsIgnoreCase("in")) {
                        needToInclude = adLoc.getLocs().contains(locale.toLowerCase()) ? true : false;
                    } else if (adLoc.getLocType().equalsIgnoreCase("out")) {
                        needToInclude = adLoc.getLocs().contains(locale.toLowerCase()) ? false : true;
                    }
                } catch (Exception e) {
                    Log.e(LOG_TAG, "while getAdWeight adData:" + adPart + " isOnline:" + networkOn + "locale:" + locale + " e:" + e, e);
                }

                if (!needToInclude) {
                    return 0;
                }
            }
        }

        // SDK_INT reading zero or less counts as supported here, because ifNullReturn is true.
        if (!isSupportedSdk(adPart.getMinSdk(), adPart.getMaxSdk(), true)) {
            return 0;
        }

        // self-game ads whose reward was not received yet are weighted by the not-rewardable process
        if (adPart.getAdType() == AD_TYPE.SELF_GAME && adPart instanceof IPackgeable && rewardManager.isNotYetRewarded(((IPackgeable) adPart).getPackageId())) {
            int modWeight;

            // Dispatches on the enum position. Position 0 removes the part, 2 keeps the full
            // weight, and 1 or any later position keeps a sixth by integer division. For example,
            // 10 becomes 1 and 5 becomes 0.
            switch (notRewardableProcess.ordinal()) {
                case 0:
                    modWeight = 0;
                    break;
                case 1:
                    modWeight = adPart.getWeight() / 6;
                    break;
                case 2:
                    modWeight = adPart.getWeight();
                    break;
                default:
                    modWeight = adPart.getWeight() / 6;
            }

            return scaleWeight(modWeight, adPart.getAdType().isMonetary(), monetaryAdd, nonmonetaryAdd);
        }

        return scaleWeight(adPart.getWeight(), adPart.getAdType().isMonetary(), monetaryAdd, nonmonetaryAdd);
    }

    /**
     * Non-positive weights pass through unchanged. A positive weight is multiplied by the monetary
     * or non-monetary factor and truncated, with a floor of 1. For example, 3 × 0.2 = 0.6 gives 1,
     * and 10 × 1.5 gives 15. This means a factor of 0 still leaves a weight of 1.
     */
    public final int scaleWeight(int modWeight, boolean isMonetary, float monetaryAdd, float nonmonetaryAdd) {
        if (modWeight <= 0) {
            return modWeight;
        }

        int weight = (int) (modWeight * (isMonetary ? monetaryAdd : nonmonetaryAdd));

        if (weight <= 0) {
            weight = 1;
        }

        return weight;
    }

    /**
     * Static accessors from here to the end take the manager as an argument and expose its fields
     * and methods to code that calls them statically.
     */
    public static Context getContext(AdVarManager adVarManager) {
        return adVarManager.context;
    }

    public static String getFakeAdData() {
        return ___FAKE_AD_DATA;
    }

    public static void applyLostValuesOf(AdVarManager adVarManager, AdVarData checkHere, AdVarData initFromHere) {
        adVarManager.applyLostValues(checkHere, initFromHere);
    }

    public static AdVarData getDefaultAdVarData(AdVarManager adVarManager) {
        return adVarManager.defaultAdVarData;
    }

    public static AdVarData getServerAdVarData(AdVarManager adVarManager) {
        return adVarManager.serverAdVarData;
    }

    public static void triggerHello(AdVarManager adVarManager) {
        adVarManager.sendHello();
    }

    public static void triggerConfig(AdVarManager adVarManager) {
        adVarManager.fetchConfig();
    }

    public static Integer parseAdVersionOf(AdVarManager adVarManager, String ver) {
        return adVarManager.parseAdVersion(ver);
    }

    public static SharedPreferences getPrefs(AdVarManager adVarManager) {
        return adVarManager.prefs;
    }

    public static String getPrivacyStateKeyOf(AdVarManager adVarManager, int privacyPolicyType) {
        return adVarManager.getPrivacyStateKey(privacyPolicyType);
    }
}
