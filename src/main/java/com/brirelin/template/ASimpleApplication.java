/*
 * Acts as the application singleton: it wires up consent, ads, statistics, network watching and
 * the update system, then answers callbacks from the ad, reward, purchase and update libraries.
 * onCreate builds the shared objects in a set order, because the ad manager reads the consent
 * state and the stat logger reads the REST provider. Most settings come from abstract getters that
 * a game subclass supplies. Small values such as the statistics flag, an ad counter and download
 * bookkeeping are kept in `preferences` and committed at once. The cached set of installed package
 * names, guarded by `installedAppsLock`, serves both the ad key list and `isAppInstalled`.
 */
package com.brirelin.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.ui.EventLogger;
import ads.manager.RewardManager;
import ads.manager.AdVarStatLogger;
import ads.manager.AdVarManager;
import app.coins.PurchaseItem;
import app.coins.PurchaseMarker;
import app.coins.RewardsCallback;
import app.dialog.NetworkStatusObserver;
import app.dialog.ConsentFormStatusListener;
import app.dialog.ConsentUpdateListener;
import app.zallavio.ui2.DownloadInfo;
import app.zallavio.ui2.Identifiable;
import app.zallavio.ui2.ItemStore;
import app.consent.ConsentManager;
import app.consent.DeviceId;
import app.ui.getcoins.SelfPromoApp;

import com.google.ads.consent.ConsentInformation;
import com.google.gson.Gson;
import com.bravaren.template.TemplateApplication;
import com.bravaren.template.getcoins.GetCoinsActivity;
import com.brirelin.coins.RewardData;
import com.brirelin.common.Constants;
import com.brirelin.common.ads.storage.v2.AdBlock;
import com.brirelin.common.ads.storage.v2.AdPart;
import com.brirelin.common.ads.storage.v2.AdPartLoc;
import com.brirelin.common.ads.storage.v2.AdSelfPromoListPart;
import com.brirelin.common.advar.mobile.IAdManager;
import com.brirelin.common.advar.mobile.IAdManagerHelper;
import com.brirelin.common.advar.mobile.IAdVarStatLogger;
import com.brirelin.common.advar.mobile.IAdVarStatLoggerHelper;
import com.brirelin.common.advar.mobile.AdLimitReason;
import com.brirelin.common.consent.IConsentUpdateStatusListener;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.common.network.INetworkStatusMainObserver;
import com.brirelin.common.network.INetworkStatusObserver;
import com.brirelin.common.network.NetworkChangeReceiver;
import com.brirelin.common.network.NetworkUtil;
import com.brirelin.common.rest.IServerListProvider;
import com.brirelin.common.rest.RestProvider;
import com.brirelin.common.rest.ServerChooser;
import com.brirelin.common.storage.ServerInfo;
import com.brirelin.common.update.AInactivityHandler;
import com.brirelin.common.update.AUpdateBootHandler;
import com.brirelin.common.update.AUpdateHandler;
import com.brirelin.common.update.AUpdateNetworkChangeHandler;
import com.brirelin.common.update.AUpdateSystem;
import com.brirelin.common.update.IInactivityAlarmListener;
import com.brirelin.common.update.IUpdateAlarmListener;
import com.brirelin.common.update.IUpdateBootListener;
import com.brirelin.common.update.IUpdateNetworkListener;
import com.brirelin.template.zallavio.storage.LevelPack;


import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public abstract class ASimpleApplication extends TemplateApplication implements INetworkStatusMainObserver,
        IServerListProvider<ServerInfo>, IAdManagerHelper, RewardsCallback,
        PurchaseMarker, IUpdateAlarmListener, IUpdateBootListener, IUpdateNetworkListener, IAdVarStatLoggerHelper,
        IInactivityAlarmListener {

    public IAdManager adManager;
    public IAdVarStatLogger adVarStatLogger;

    public AUpdateSystem updateSystem;

    public Random random;
    /**
     * Built in onCreate from a slice of the interstitial ad id and a slice of the app key. It
     * stays empty or partly filled if that parsing fails, and it is sent as the p4 value by
     * getRequestDebugInfo.
     */
    public String adInfoCode = null;
    public String appVersion = null;

    /**
     * Stays null if DeviceId throws in onCreate, so the debug info string then carries "null" for
     * p1.
     */
    public String uuid;
    public DeviceId uuidHelper;
    public Gson gson;

    public abstract String getAdVarKey();

    public abstract int getRewardCoinsBase();

    public abstract int getMaxRewardCoins();

    public abstract int getDailyRewardLimit();

    public abstract boolean isUseTestAds();

    public abstract boolean isAdsTestMode();

    public abstract boolean isSelfPromoEnabled();

    public abstract boolean isDebugFeatureEnabled();

    public abstract boolean isShowRewardedAds();

    public abstract int getRewardVideoCount();

    public abstract boolean isDebugRequestInfoEnabled();

    public boolean statisticsEnabled;

    public abstract boolean isAdsEnabled();

    public abstract boolean isRewardEnabled();

    public abstract String getShareUrl();

    public abstract String getStoreUrl();

    public abstract String getSupportUrl();

    public abstract String getTermsUrl();

    public abstract String getCurrentLevelPackId();

    public abstract int getMinCoinsToShow();

    public abstract Constants.IngamePromoDlgType getIngamePromoDlgType();

    public abstract String getSupportEmail();

    public abstract boolean isGameDataInitial();

    public abstract void initGameData();

    /**
     * Empty by default; a subclass can override it.
     */
    public void onAfterCreate() {
    }

    public abstract ItemStore getPurchaseManager();

    public abstract boolean isConsentFeatureEnabled();


    /**
     * Created in onCreate with this application as its IServerListProvider.
     */
    public ServerChooser serverChooser;

    public List<INetworkStatusObserver> networkStatusObservers;
    /**
     * Last type passed on to observers; it starts as TYPE_NOT_CONNECTED, so the first real
     * connection counts as a change.
     */
    public NetworkUtil.NetworkType networkType;

    /**
     * Holds one listener at a time; a new set call replaces the old one.
     */
    public IConsentUpdateStatusListener consentUpdateListener;

    /**
     * The stored id can be null when no filter is saved; the abstract lookup decides what a null
     * id maps to.
     */
    public Identifiable getLevelPackFilterCategory() {
        String f = preferences.getString(KEY_LEVEL_PACK_LIST_CATEGORY_FILTER, null);
        return getLevelPackCategoryById(f);
    }

    public void setLevelPackFilterCategory(Identifiable category) {
        // A null category removes the key instead of storing null, so the getter later reads its
        // null default.
        if(category == null) {
            preferences.edit().remove(KEY_LEVEL_PACK_LIST_CATEGORY_FILTER).commit();
        } else {
            preferences.edit().putString(KEY_LEVEL_PACK_LIST_CATEGORY_FILTER, category.getId()).commit();
        }
    }

    public boolean wasUserActivity;
    public boolean getWasUserActivity() {
        return wasUserActivity;
    }
    /**
     * Kept in step with the ad manager whenever it exists, because onCreate sets the field before
     * adManager is built.
     */
    public void setWasUserActivity(boolean wasUserActivity) {
        this.wasUserActivity = wasUserActivity;
        if(adManager!=null) {
            adManager.setWasUserActivity(wasUserActivity);
        }
    }

    /**
     * Guards both `installedApps` and its rebuild, so readers never see the set while it is
     * cleared and refilled.
     */
    public Object installedAppsLock = new Object();
    public Set<String> installedApps = null;
    /**
     * Set by resetInstalledAppsCache and cleared only after a full rebuild succeeds, so a failed
     * scan is retried on the next call.
     */
    public boolean needUpdateInstalledApps = true;

    @Override
    public void resetInstalledAppsCache() {
        Log.e("varrav_tmplt_old", "resetCacheInstalledApps");
        needUpdateInstalledApps = true;
    }

    /**
     * The outer check skips the lock when the cache is fresh. The inner check repeats it under the
     * lock, so threads that waited do not rescan after another thread has already rebuilt the set.
     */
    public final void refreshInstalledApps() {
        if(needUpdateInstalledApps || installedApps == null) {
            synchronized (installedAppsLock) {
                if(needUpdateInstalledApps || installedApps == null) {
                    try {
                        Log.d("varrav_tmplt_old", "ASimpleApplication checkForUpdateInstalledApp " +
                                "needUpdateInstalledApps:" + needUpdateInstalledApps +
                                " installedApps:" + installedApps);

                        // The set is reused and cleared rather than replaced, so references taken
                        // under the lock see the new contents.
                        if(installedApps == null) {
                            installedApps = new HashSet<>();
                        } else {
                            installedApps.clear();
                        }

                        PackageManager pm = getPackageManager();
                        //get a list of installed apps.
                        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                        for (ApplicationInfo packageInfo : packages) {
                            installedApps.add(packageInfo.packageName);
                        }
                        // Reached only when the whole scan finished; if getInstalledApplications
                        // throws, the set may be left empty while the flag stays true.
                        needUpdateInstalledApps = false;
                    } catch (Throwable t) {
                        Log.e("varrav_tmplt_old", "cannot checkForUpdateInstalledApp t:" + t);
                    }
                }
            }
        }
    }

    /**
     * Marks a consent update that finished while no listener was set; tryToUpdateConsentStatus
     * consumes it once a listener exists.
     */
    public boolean consentStatusWasUpdated;

    /**
     * Static accessor that lets code outside this class read the listener from a given
     * application.
     */
    public static IConsentUpdateStatusListener getConsentUpdateListener(ASimpleApplication application) {
        return application.consentUpdateListener;
    }

    public void setConsentUpdateListener(IConsentUpdateStatusListener consentUpdateListener) {
        Log.e("varrav_tmplt_2z", "setConsentUpdateListener listener:" + consentUpdateListener);
        this.consentUpdateListener = consentUpdateListener;
    }

    public void removeConsentUpdateListener(IConsentUpdateStatusListener consentUpdateListener) {
        Log.e("varrav_tmplt_2z", "removeConsentUpdateListener listener:" + consentUpdateListener + " " + (this.consentUpdateListener == consentUpdateListener));
        // Clears only when the same instance is passed, so a late removal by a listener that was
        // already replaced keeps the newer one.
        if(this.consentUpdateListener == consentUpdateListener) {
            this.consentUpdateListener = null;
        }
    }

    public void tryToUpdateConsentStatus() {

        Log.e("varrav_tmplt_2z", "tryToUpdateConsentStatus isConsentStatusWasUpdatedButNotConsumed:" + consentStatusWasUpdated);

        // The flag is reset before the call, so the pending update is given to exactly one
        // listener.
        if(consentStatusWasUpdated && consentUpdateListener != null) {
            consentStatusWasUpdated = false;
            consentUpdateListener.consentStatusUpdated();
        } else {
            try {
                // A form is requested only while the consent feature is on and the game data is no
                // longer initial; any other case falls through to the log line below.
                if (isConsentFeatureEnabled() && !isGameDataInitial()) {
                    ConsentManager consentManager = ConsentManager.getInstance();
                    if (consentManager.isConsentStatusUpdateCurrentlyAvailable()) {
                        // getConsentPublisherIds is called twice; a null list passes null ids on
                        // to the manager's init.
                        String[] publisherIds = getConsentPublisherIds() != null ? getConsentPublisherIds().toArray(new String[0]) : null;

                        int consentFormVariant = getConsentFormVariant();
                        String url;
                        String privacyUrl;

                        // Variant 0 and variant 2 each pick their own asset page; every other
                        // value, including 1 and negatives, gets consentform_p.html.
                        switch (consentFormVariant) {
                            case 0:
                                url = "file:///android_asset/consentform.html";
                                break;
                            case 2:
                                url = "file:///android_asset/consentform_p2.html";
                                break;
                            default:
                                url = "file:///android_asset/consentform_p.html";
                                break;
                        }

                        privacyUrl = getConsentPublisherUrl();

                        ConsentManager.getInstance().init(publisherIds, url, privacyUrl);

                        // The instance is fetched again after init, and the publisher ids are read
                        // back from the manager, not from the local array.
                        consentManager = ConsentManager.getInstance();
                        ConsentUpdateListener internalConsentListener = new ConsentUpdateListener(this);
                        Context context = consentManager.getContext();

                        ConsentInformation consentInformation = ConsentInformation.getInstance(context);

                        String[] managerPublisherIds = consentManager.getPublisherIds();
                        if (managerPublisherIds != null) {
                            // Here go request for update
                            consentManager.setUpdateInProgress(true);
                            // The library callback is wrapped so the manager sees the result first
                            // and then hands it to the application's listener.
                            consentInformation.requestConsentInfoUpdate(managerPublisherIds, new app.consent.ConsentUpdateListener(consentManager, internalConsentListener));
                            return;
                        }

                        // The update-in-progress flag is not set on this path, since no request
                        // was sent.
                        Log.e("varrav_tmplt_2z", "consent : no pub id!");
                        return;
                    }
                }

                // Logs why no request was made; isConsentStatusUpdateCurrentlyAvailable is queried
                // again here only for the message.
                ConsentManager consentManager = ConsentManager.getInstance();
                Log.e("varrav_tmplt_2z", "cannot tryToUpdateConsentStatus getGameData().isInitial():" + isGameDataInitial() + " isConsentStatusUpdateCurrentlyAvailable:" + consentManager.isConsentStatusUpdateCurrentlyAvailable() + " isConsentFeatureEnable: " + isConsentFeatureEnabled());

            } catch (Exception e) {
                Log.e("varrav_tmplt_2z", "err in tryToUpdateConsentStatus e:" + e);
                e.printStackTrace();
            }
        }
    }


    public abstract Constants.AppsForCoinsListType getAppsForCoinsListType();
    public abstract Identifiable getLevelPackCategoryById(String id);

    public abstract String getAdmobAppId();

    public abstract boolean isAdsInitAllowed();

    public abstract List<String> getConsentPublisherIds();

    public abstract String getConsentPublisherUrl();

    public abstract int getAdsLimit();

    public abstract int getConsentFormVariant();

    public abstract boolean isLevelPackEnabled();
    public abstract int getLevelPackCount();
    public abstract int getLevelsPerPack();
    public abstract int getVideoRewardCoins(int rewardType);
    public abstract int getLevelStars(int levelNumber);
    public abstract Identifiable getLevelPack(int levelPackNumber);
    @Override
    public abstract boolean isFullVersion();

    /**
     * Preference key for the counter that nextRndCount raises and isAdLimitReached compares with
     * getAdsLimit.
     */
    private static final String KEY_EN_RND_COUNT = "en_rnd_cnt";
    private static final String KEY_IS_STATISTICS_ENABLED = "is_s_e";

    private static final String KEY_LEVEL_PACK_LIST_CATEGORY_FILTER = "lpl_filter_category";

    public void loadStatisticsEnabled() {
        // Statistics default to on when nothing has been saved yet.
        statisticsEnabled = preferences.getBoolean(KEY_IS_STATISTICS_ENABLED, true);
    }

    public boolean getStatisticsEnabled() {
        return statisticsEnabled;
    }

    public void setStatisticsEnabled(boolean statisticsEnabled) {
        // Writes to preferences only when the value changes, so repeated sets with the same value
        // cost no disk commit.
        if(this.statisticsEnabled != statisticsEnabled) {
            this.statisticsEnabled = statisticsEnabled;
            preferences.edit().putBoolean(KEY_IS_STATISTICS_ENABLED, this.statisticsEnabled).commit();
        }
    }

    public int getRndCount() {
        return preferences.getInt(KEY_EN_RND_COUNT, 0);
    }

    /**
     * Reads, increments and commits synchronously, so the new count is stored before it is
     * returned; a count of 2 becomes 3 in both storage and the result.
     */
    public int nextRndCount() {
        int rndCount = getRndCount();
        ++rndCount;
        preferences.edit().putInt(KEY_EN_RND_COUNT, rndCount).commit();
        return rndCount;
    }

    @Override
    public void onCreate() {

        // The base application must be ready before preferences and the getters below are used.
        super.onCreate();

        // The consent manager must exist before the ad manager is built, because the ad manager
        // constructor reads isAffectedByGDPR from it.
        ConsentManager.createInstance(this);

        // Must run before AdVarStatLogger is created, which takes RestProvider.getInstance().
        RestProvider.initInstance(this);

        consentStatusWasUpdated = false;

        wasUserActivity = false;

        // Static receiver hooks route boot, network, alarm and inactivity events back to this
        // instance, which passes them to the update system.
        AUpdateHandler.listener = this;
        AUpdateBootHandler.listener = this;
        AUpdateNetworkChangeHandler.listener = this;

        AInactivityHandler.listener = this;

        // Main network observer registration is attempted only on Android N and later; errors are
        // ignored so startup goes on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                NetworkUtil.addNetworkStatusMainObserver(this, new NetworkStatusObserver(this));
            } catch (Exception ignored) {
            }
        }

        loadStatisticsEnabled();

        gson = new Gson();

        random = new Random(System.currentTimeMillis());

        // Game data is set up before the ad manager and before any consent check that reads
        // isGameDataInitial.
        initGameData();

        adManager = new AdVarManager(this, this, this,
                true, isAdsTestMode(), getAdmobAppId(),
                false, ConsentManager.getInstance().isAffectedByGDPR(),
                isAdsInitAllowed());

        adVarStatLogger = new AdVarStatLogger(getPackageId(), RestProvider.getInstance(), this, this, false);

        try {
            uuidHelper = new DeviceId(getApplicationContext());
            uuid = uuidHelper.getDeviceId();
        } catch (Throwable th) {
            Log.e("varrav_tmplt_old", "cannot generate uuid e:" + th, th);
        }

        try {
            adInfoCode = "";
            // The interstitial id is sliced from index 23 up to its first slash; a slash earlier
            // than index 23 throws, and the catch below logs it.
            String admobAd = adManager.getAdId(Constants.AD_WHERE.GAME_WIN_SCREEN_INTERSTITIAL, Constants.AD_TYPE.ADMOB);

            if (admobAd != null) {
                int idx = admobAd.indexOf('/');
                if (idx != -1) {
                    adInfoCode += admobAd.substring(23, idx);
                }
            }

            String ngs = getAppKey();

            if (ngs != null) {
                // Takes the four characters that sit 14 to 10 places from the end of the app key;
                // a key shorter than 14 characters throws and leaves adInfoCode with only the ad
                // part.
                int start = ngs.length() - 14;
                int end = ngs.length() - 10;
                adInfoCode += ":" + ngs.substring(start, end);
            }

        } catch (Exception e) {
            Log.e("varrav_tmplt_old", "bad ngs e:" + e);
        }

        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Log.e("varrav_tmplt_old", "ver:" + appVersion);
        } catch (Exception e) {
            Log.e("varrav_tmplt_old", "bad ver e:" + e);
        }

        // Network state starts as not connected and the observer list starts empty;
        // NetworkChangeReceiver reports to this instance.
        serverChooser = new ServerChooser<>(this);
        networkStatusObservers = new ArrayList<>();
        networkType = NetworkUtil.NetworkType.TYPE_NOT_CONNECTED;
        NetworkChangeReceiver.observer = this;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            try {
                NetworkUtil.addNetworkStatusMainObserver(this, this);
            } catch (Exception ignored) {
            }
        }

        isUpdateEnabled();

        // A subclass may return null, and each receiver callback below checks for that before
        // passing events on.
        updateSystem = createUpdateSystem();
        if (updateSystem != null) {
            updateSystem.onCreate();
        }
    }

    public abstract AUpdateSystem createUpdateSystem();

    public AUpdateSystem getUpdateSystem() {
        return updateSystem;
    }

    /**
     * Passes when a random remainder in 0..99 is below percent; for percent 30 about 30 of every
     * 100 draws pass, and any percent of 100 or more passes every draw.
     */
    public boolean randomPass(int percent) {
        return Math.abs(random.nextInt()) % 100 < percent;
    }

    /**
     * A value of -1 means no level is being replayed.
     */
    public int replayLevelIdx = -1;

    public boolean isReplaying() {
        return replayLevelIdx != -1;
    }

    public int getReplayLevelIdx() {
        return replayLevelIdx;
    }

    public abstract int getCoinLimit(int rewardType);

    /**
     * Returns null for an empty list and the only entry for a one-item list; with two or more
     * entries only the first two can be returned.
     */
    public SelfPromoApp pickRandomPromo() {
        if (!randomPass(100)) {
            return null;
        }
        List<SelfPromoApp> promoApps = getSelfPromoApps();
        if (promoApps.isEmpty()) {
            return null;
        }
        if (promoApps.size() == 1) {
            return promoApps.get(0);
        }
        // the first promo is picked in about 70% of cases
        if (Math.abs(random.nextInt()) % 100 < 70) {
            return promoApps.get(0);
        }
        // Reached in the remaining roughly 30% of draws.
        return promoApps.get(1);
    }

    public void addNetworkStatusObserver(INetworkStatusObserver observer) {
        // Duplicate registrations are ignored, so each observer is notified at most once per
        // change.
        if (!networkStatusObservers.contains(observer)) {
            networkStatusObservers.add(observer);
        }
    }

    public void removeNetworkStatusObserver(INetworkStatusObserver observer) {
        networkStatusObservers.remove(observer);
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkOn(NetworkUtil.getConnectivityStatus(this));
    }

    public ServerChooser getServerChooser() {
        return serverChooser;
    }

    public IAdManager getAdManager() {
        return adManager;
    }

    /**
     * Returns true when the ad must be skipped, and sets a short reason code when a reason holder
     * is given. A random check runs first; only when it does not block is the stored counter limit
     * checked.
     */
    @Override
    public boolean limit(Constants.AD_WHERE where, AdLimitReason adLimitReason) {
        boolean startRandomLimited = false;
        if (where != null) {
            // cases are AD_WHERE ordinals
            switch (where.ordinal()) {
                // Cases match AD_WHERE ordinals, so reordering that enum changes which places fall
                // into which group.
                case 0:
                case 1:
                case 4:
                case 13:
                    startRandomLimited = !randomPass(300);
                    break;
                case 2:
                case 5:
                    startRandomLimited = !randomPass(100);
                    break;
                case 6:
                case 7:
                    startRandomLimited = !randomPass(200);
                    break;
                case 3:
                    startRandomLimited = false;
                    break;
                default:
                    Log.e("varrav_tmplt_old", "bad ads where in choseAd where:" + where);
                    startRandomLimited = false;
                    break;
            }
        }

        // A random block returns at once, so the counter limit is not checked and "laf" is the
        // reason.
        if (startRandomLimited) {
            if (adLimitReason != null) {
                adLimitReason.setReason("laf");
            }
            return true;
        } else {
            // A null where skips the random step and goes straight to the counter check.
            boolean limitReached = isAdLimitReached(where);
            if (limitReached) {
                if (adLimitReason != null) {
                    adLimitReason.setReason("lln");
                }
            }
            return limitReached;
        }
    }

    /**
     * Assumes the ad manager's reward manager is a RewardManager; any other type fails the cast.
     */
    public void flushRewards() {
        RewardManager rewardManager = (RewardManager) getAdManager().getRewardManager();
        rewardManager.applyWaitingRewards();
    }

    /**
     * Builds one message for all loaded rewards and credits their sum once. Two entries of 50 and
     * 20 add 70 coins in one call and list both names after the thanks text.
     */
    @Override
    public void onRewardsLoaded(Map<String, RewardData.RewardAppData> loaded) {
        String title = getString(R.string.reward_titile) + " ";
        String desc = " " + getString(R.string.reward_thanks) + "\n\n" + getString(R.string.your_coins) + " ";
        int coinsTotal = 0;
        for (Map.Entry<String, RewardData.RewardAppData> rd : loaded.entrySet()) {
            RewardData.RewardAppData rv = rd.getValue();
            desc += "\n" + rv.rewardName;
            coinsTotal += rv.amount;
            try {
                // statDifficulty runs once per entry; a failure is logged and does not stop the
                // coin total.
                statDifficulty();
            } catch (Exception e) {
                Log.e("varrav_tmplt_old", "cannot statDifficulty while applyReward e:" + e, e);
            }
        }

        // Nothing is credited or shown when the sum is zero or negative, for example for an empty
        // map.
        if(coinsTotal > 0) {
            addCoins(coinsTotal);
            Toast.makeText(this, title + coinsTotal + desc, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public Set<String> getKnownAdKeys() {

        // Returns a copy taken under the lock, so callers can iterate it while another thread
        // rebuilds the cache; they get an empty set, never null.
        refreshInstalledApps();

        Set<String> installedAppsCopy = null;

        synchronized (installedAppsLock) {
            try {
                if(installedApps != null) {
                    installedAppsCopy = new HashSet<>(installedApps);
                }
            } catch (Throwable t) {
                Log.e("varrav_tmplt_old", "cannot getInstalledApps t:" + t);
            }
        }

        return installedAppsCopy == null ? new HashSet<>(): installedAppsCopy;
    }

    @Override
    public Map<String, Set<String>> getLocaleResMapping() {
        return LocaleUtils.RES_MAPPING;
    }

    /**
     * -1 is the "no download" value that hasDownload tests.
     */
    public long getDownloadId(String packageId) {
        String key = downloadIdKey(packageId);
        return preferences.getLong(key, -1);
    }

    public final String downloadIdKey(String packageId) {
        return "dwn_id_" + packageId;
    }

    public Gson getGson() {
        return gson;
    }

    @Override
    public boolean isAppInstalled(String packageId) {
        // A null package id is answered at once, without scanning the installed apps.
        if(packageId == null) {
            return false;
        }

        refreshInstalledApps();

        synchronized (installedAppsLock) {

            try {
                if(installedApps == null) {
                    return false;
                }
                return installedApps.contains(packageId);
            } catch (Throwable t) {
                Log.e("varrav_tmplt_old", "cannot check isAppInstalled packageId:" +packageId + " t:" + t);
            }

            return false;

        }
    }

    @Override
    public void startAppsForCoins(Activity activity, boolean removeBuyCoinsBttn) {
        // Only ANCLIX and ADVAR list types open a screen; any other type does nothing.
        if(getAppsForCoinsListType() == Constants.AppsForCoinsListType.ANCLIX) {
            activity.startActivity(new Intent(activity, GetCoinsActivity.class));
        } else if(getAppsForCoinsListType() == Constants.AppsForCoinsListType.ADVAR) {
            activity.startActivity(new Intent(activity, AppsForCoinsActivity.class)
                    .putExtra("removeBuyCoinsBttn", removeBuyCoinsBttn));
        }
    }

    /**
     * Builds the purchase list from the self-promo parts of the coins-for-apps ad block, keeping
     * their order. Each part is dropped by any enabled filter: already installed, already
     * rewarded, or outside its locale rule.
     */
    public List<PurchaseItem> getAppsForCoins(boolean excludeInstalled, boolean onlyNotRewardedYet, boolean excludeNonLoc) {
        Set<String> known_ad_keys = null;
        if(excludeInstalled) {
            known_ad_keys = getKnownAdKeys();
        }
        List<PurchaseItem> l = new ArrayList<>();
        AdBlock adsCoinsForAppsList = adManager.getAdVarData().getAdBlock(Constants.AD_WHERE.COINS_FOR_APPS_LIST);
        if(adsCoinsForAppsList != null) {
            String locale = LocaleUtils.getLocale(this);
            for(AdPart ap:adsCoinsForAppsList.getParts()) {
                if(ap instanceof AdSelfPromoListPart) {
                    AdSelfPromoListPart promoPart = (AdSelfPromoListPart)ap;
                    String packageId = promoPart.getPackageId();
                    // The installed set is fetched only when excludeInstalled is true, so
                    // known_ad_keys stays null otherwise.
                    if(excludeInstalled && known_ad_keys != null && known_ad_keys.contains(packageId)) {
                        continue;
                    }
                    if(onlyNotRewardedYet && !((RewardManager) adManager.getRewardManager()).isNotYetRewarded(packageId)) {
                        continue;
                    }
                    if(excludeNonLoc) {
                        AdPartLoc loc = ap.getLoc();
                        if(loc != null) {
                            try {
                                // For locale "de", an "in" rule with locs [en, fr] skips the part,
                                // and an "out" rule with the same locs keeps it. Only the locale
                                // is lowercased, and other rule types keep the part.
                                if(loc.getLocType().equalsIgnoreCase("in")) {
                                    if(!loc.getLocs().contains(locale.toLowerCase())) {
                                        continue;
                                    }
                                } else if(loc.getLocType().equalsIgnoreCase("out")) {
                                    if(loc.getLocs().contains(locale.toLowerCase())) {
                                        continue;
                                    }
                                }
                            } catch (Exception ex) {
                                // An error in the locale rule is logged and the part is still
                                // added.
                                Log.e("varrav_advar_old", "while getAppsForCoins adPart:" + ap + "locale:" + locale + " e:" + ex, ex);
                            }
                        }
                    }
                    // Title and body fall back to the part's default text when no localized text
                    // fits the locale.
                    String pkTitle = LocaleUtils.localize(locale, promoPart.getTitleLoc(), promoPart.getDefaultTitle());
                    String pkDescription = LocaleUtils.localize(locale, promoPart.getBodyLoc(), promoPart.getDefaultBody());
                    l.add(new PurchaseItem(packageId, promoPart.getReward(), pkTitle, pkDescription));

                }
            }
        }

        return l;
    }

    @Override
    public String getPackageId() {
        String ___DBG_PACKAGE_ID = Constants.___DBG_PACKAGE_ID;
        // A non-null debug package id overrides the real package name for all callers.
        return ___DBG_PACKAGE_ID == null ? getPackageName() : ___DBG_PACKAGE_ID;
    }

    @Override
    public void bootFired(Context context) {
        if (updateSystem != null) {
            updateSystem.onReceiveBoot();
        }
    }

    @Override
    public void networkChangeFired(Context context) {
        if (updateSystem != null) {
            updateSystem.onReceiveNetwork();
        }
    }

    @Override
    public void inactivityAlarmFired(Context context, Intent intent) {
        if (updateSystem != null) {
            updateSystem.onReceiveInactivityAlarm(intent);
        }
    }

    @Override
    public void alarmFired(Context context, Intent intent) {
        if (updateSystem != null) {
            updateSystem.onReceiveAlarm(intent);
        }
    }

    public boolean isUpdateEnabled() {
        return true;
    }

    public IAdVarStatLogger getAdVarStatLogger() {
        return adVarStatLogger;
    }

    /**
     * Only the game win screen interstitial is limited by the stored counter. With an ads limit of
     * 3 it stays blocked while the counter is 0, 1 or 2, and is allowed from 3 on; a limit of 0 or
     * less never blocks.
     */
    public boolean isAdLimitReached(Constants.AD_WHERE where) {
        // only the game win screen interstitial is limited by the rnd counter
        if (where == Constants.AD_WHERE.GAME_WIN_SCREEN_INTERSTITIAL) {
            int limit = getAdsLimit();
            if (limit > 0 && getRndCount() < limit) {
                return true;
            }
        }
        return false;
    }


    public void removeViewFromParent(View view) {
        // Does nothing for a null view or a parent that is not a ViewGroup.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void removeViewIfFullVersion(View view) {
        if (view != null && isFullVersion()) {
            removeViewFromParent(view);
        }
    }


    /**
     * Sums the encoded bytes, takes the digit sum of that total, then the digit sum of that
     * result. For "ab" in UTF-8 the bytes 97 and 98 sum to 195, giving result 15 and sum2 6; 15
     * minus 6 is 9, so {15, 6} is returned.
     */
    public static int[] computeChecksum(String password, String charset) throws UnsupportedEncodingException {

        byte bytes[] = password.getBytes(charset);
        int controlSum = 0;

        // Java bytes are signed, so bytes at or above 0x80 lower the sum, and a negative sum gives
        // negative digits below.
        for (int i = 0; i < bytes.length; ++i) {
            controlSum += bytes[i];
        }

        int result = 0;
        // A zero byte sum leaves result at 0.
        while (controlSum != 0) {
            result += controlSum % 10;
            controlSum /= 10;
        }

        // For a negative result the minus sign is read as -1 by getNumericValue.
        String rsStr = result + "";
        int sum2 = 0;
        for (char c : rsStr.toCharArray()) {
            sum2 += Character.getNumericValue(c);
        }

        int b = result - sum2;
        if (b < 5) {
            // For a single-digit result such as 7, sum2 is also 7 and the gap is 0, so result
            // becomes 7 + 7 + 7 = 21.
            result += result + sum2;
            // The compound assignment casts back to int and truncates, so 21 times 1.986 gives 41,
            // and {41, 7} is returned.
            result *= 1.986f;
        }

        return new int[]{result, sum2};
    }

    /**
     * Empty hooks for subclasses.
     */
    public void onActivityStarted(Activity activity) {
    }
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void statisticEvent(String name, String categoryName, String label) {
        EventLogger.logEvent(categoryName, label, name);
    }

    @Override
    public void statisticEvent(String name, String[] keys, String[] values) {
        EventLogger.logEvent(name, keys, values);
    }

    public String getDownloadLevelPackId(long downloadId) {
        String key = downloadLevelPackKey(downloadId);
        return preferences.getString(key, null);
    }

    public Uri getDownloadedFileUri(long downloadId) {
        String key = downloadFileUriKey(downloadId);
        try {
            // A missing key gives null, which Uri.parse rejects, so the catch turns "not stored"
            // into a null result.
            return Uri.parse(preferences.getString(key, null));
        } catch (Exception ex) {
            Log.e("varrav_tmplt_old", "while getDownloadedFileUri downloadId:" + downloadId);
            return null;
        }
    }

    /**
     * Writes three linked entries in one commit: the pack id and file path keyed by download id,
     * and the download id keyed by pack id. Only the path part of the URI is kept.
     */
    public void saveDownloadInfo(String levelPackId, long downloadId, Uri localTmpFileUri) {
        preferences
                .edit()
                .putString(downloadLevelPackKey(downloadId), levelPackId)
                .putString(downloadFileUriKey(downloadId), localTmpFileUri.getPath())
                .putLong(downloadIdKey(levelPackId), downloadId)
                .commit();
    }

    public boolean hasDownload(String lpId) {
        return getDownloadId(lpId) != -1;
    }

    public DownloadInfo getDownloadInfo(String packageId) {
        // Consumes the record: it looks up the download id by pack id and then removes all three
        // entries. With no record it looks up id -1 and usually returns null.
        return clearDownloadInfo(getDownloadId(packageId));
    }

    public DownloadInfo clearDownloadInfo(long downloadId) {
        String pk = getDownloadLevelPackId(downloadId);
        Uri dwnUri = getDownloadedFileUri(downloadId);
        // Both halves must be present; if either is missing nothing is removed and null is
        // returned.
        if (pk != null && dwnUri != null) {
            DownloadInfo info = new DownloadInfo(pk, downloadId, dwnUri);
            Log.d("varrav_tmplt_old", "clearDownloadInfo downloadInfo: " + info);
            preferences
                    .edit()
                    .remove(downloadLevelPackKey(info.downloadId))
                    .remove(downloadFileUriKey(info.downloadId))
                    .remove(downloadIdKey(info.levelPackId))
                    .commit();
            return info;
        } else {
            Log.e("varrav_tmplt_old", "while clearDownloadInfo levelPackId:" + pk + " fileUri:" + dwnUri + " downloadId:" + downloadId);
            return null;
        }
    }

    public final String downloadLevelPackKey(long downloadId) {
        return "dwn_lp_id_" + downloadId;
    }

    public final String downloadFileUriKey(long downloadId) {
        return "dwn_file_uri_" + downloadId;
    }

    @Override
    public String getRequestDebugInfo(long requestId) {
        if (isDebugRequestInfoEnabled()) {
            // Joins version, device id, current time, request id and adInfoCode into one
            // query-style string; each value is appended as it is, including "null".
            return "p0=" + appVersion + "&p1=" + getUuid() + "&p2=" + System.currentTimeMillis() + "&p3=" + requestId + "&p4=" + adInfoCode;
        } else {
            return null;
        }
    }

    public String getUuid() {
        return uuid;
    }

    public abstract boolean isLockAutoAdd();

    public String getLevelPackTitle(LevelPack levelPack, String defaultTitle) {
        String title;
        if (levelPack != null && levelPack.getTitle() != null) {
            title = LocaleUtils.localize(LocaleUtils.getLocale(this), levelPack.getTitle(), defaultTitle);
        } else {
            title = null;
        }
        return title == null ? defaultTitle : title;
    }

    @Override
    public String resolveAlias(String alias) {
        // Maps a package name to its label and returns null when no app with that name is
        // installed.
        PackageManager packageManager = getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = packageManager.getApplicationInfo(alias, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        String resolved = null;
        if (ai != null) {
            resolved = packageManager.getApplicationLabel(ai).toString();
        }
        return resolved;
    }

    @Override
    public void mainNetworkStatusChanged(NetworkUtil.NetworkType networkType) {
        // Observers are told only about real changes, so repeated reports of the same type are
        // dropped.
        if (networkType != this.networkType) {
            this.networkType = networkType;
            for (INetworkStatusObserver o : networkStatusObservers) {
                o.networkStatusChanged(this.networkType);
            }
        }
    }

    /**
     * Static setter that lets other classes mark or clear a pending consent update; it returns the
     * value it stored.
     */
    public static boolean setConsentStatusPending(ASimpleApplication application, boolean b) {
        application.consentStatusWasUpdated = b;
        return b;
    }

    public void callDialogAdConsent(Activity activity) {
        try {
            ConsentManager consentManager = ConsentManager.getInstance();
            consentManager.callConsentForm(new ConsentFormStatusListener(this), activity);
        } catch (Exception e) {
            Log.e("varrav_tmplt_2z", "err in callConsent e:" + e);
            e.printStackTrace();
        }
    }

    public void tryToCallDialogAdConsent(Activity activity) {
        Log.e("varrav_tmplt_2z", "tryToCallConsent activity:" + activity);
        try {
            ConsentManager consentManager = ConsentManager.getInstance();
            // The form is shown only when the manager reports that the first consent is still
            // needed; errors are logged and the call returns normally.
            if (consentManager.needInitialConsent()) {
                callDialogAdConsent(activity);
            }
        } catch (Exception e) {
            Log.e("varrav_tmplt_2z", "err in tryToCallConsent e:" + e);
            e.printStackTrace();
        }
    }

    /**
     * No-op by default; onRewardsLoaded calls it once per reward entry, so an override runs that
     * many times.
     */
    public void statDifficulty() {
    }

}
