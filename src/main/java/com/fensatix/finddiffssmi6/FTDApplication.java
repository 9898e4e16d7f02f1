/*
 * Supplies this find-the-differences game's fixed settings to the shared template application:
 * pack layout, coin amounts and prices, product ids, update schedule, ad and consent switches,
 * store links and server lists. Every server list returned here is built by listServers from the
 * single host:port string resource plus one path constant. The statistics and ad-variant
 * statistics choosers wrap provider objects that receive this application. Pack star thresholds
 * and the more-levels list are read from the stored game version, whose starting values come from
 * getDefaultGameData. It also answers the system permission check for storage writes.
 */
package com.fensatix.finddiffssmi6;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import app.dialog.DownloadBackend;
import app.jalbeno.AdVarServerProvider;
import app.jalbeno.AppConstants;
import app.jalbeno.DownloadServerProvider;
import app.jalbeno.GameDataTypeToken;
import app.jalbeno.GameVersionTypeToken;
import app.jalbeno.LevelProgressCalculator;
import app.jalbeno.LevelsTypeToken;
import app.jalbeno.StarsCategoryFilter;
import app.jalbeno.StatServerProvider;
import app.jalbeno.UpdateServerProvider;
import app.jalbeno.LevelPackTypeToken;
import app.update.FtdUpdateSystem;
import app.zallavio.ui2.Identifiable;
import app.zallavio.ui2.ItemStore;
import app.zallavio.ui2.LevelStorage;

import com.brirelin.common.Constants;
import com.brirelin.common.ads.storage.v2.AdVarData;
import com.brirelin.common.permission.ISystemPermissionManager;
import com.brirelin.common.rest.IServerListProvider;
import com.brirelin.common.rest.ServerChooser;
import com.brirelin.common.storage.MoreLevelsInfo;
import com.brirelin.common.storage.ServerInfo;
import com.brirelin.common.update.AUpdateSystem;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeApplication;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeLevelPacksActivity;
import com.brirelin.template.zallavio.ALevelPackActivity;
import com.brirelin.template.zallavio.storage.LevelPackSD;
import com.fensatix.finddiffssmi6.zallavio.storage.GameData;
import com.fensatix.finddiffssmi6.zallavio.storage.Level;
import com.fensatix.finddiffssmi6.zallavio.storage.LevelSD;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Приложение "Найди отличия": значения шаблона для этой игры. */
public class FTDApplication extends FTDSmi2LikeApplication<Level, LevelSD, GameData> implements ISystemPermissionManager {

    // packs: "pack_1", "pack_2" are bundled in assets, "pack_3" is downloaded
    public static final String PACK_ID_PREFIX = "pack";
    /**
     * Returned by getFreePackCount; with PACK_COUNT 3, one pack lies beyond this count.
     */
    public static final int FREE_PACK_COUNT = 2;
    /**
     * Returned by both getPackCount and getTotalPackCount. Together with LEVELS_PER_PACK it gives
     * the star ceiling 3 × 3 = 9.
     */
    public static final int PACK_COUNT = 3;
    public static final int LEVELS_PER_PACK = 3;

    // coins
    public static final int LEVEL_COINS = 10;
    /**
     * Each coin constant is read through a getter in the COINS section that is not named after it:
     * LEVEL_COINS goes to getHintsPerLevel, this one to getMinHints and MISTAKE_COINS to
     * getHintCount. Check the getter before changing a value.
     */
    public static final int LEVEL_MIN_COINS = 2;
    public static final int MISTAKE_COINS = 2;
    public static final int HINT_COST = 5;
    public static final int SKIP_COST = 20;
    public static final int VIDEO_REWARD_COINS = 15;
    /**
     * Returned by getCoinLimit whatever reward type is passed, just as VIDEO_REWARD_COINS is
     * returned by getVideoRewardCoins for every type.
     */
    public static final int VIDEO_COINS_LIMIT = 500;
    public static final int RATE_BONUS_COINS = 20;
    public static final int PROMO_COINS = 30;
    /**
     * The three ad-free prices go into the initial game data in getDefaultGameData. They are also
     * returned by getRewardCoinsBase (100), getMaxRewardCoins (200) and getMinCoinsToShow (300).
     */
    public static final int AD_FREE_COST = 100;
    public static final int AD_FREE_P_COST = 200;
    public static final int AD_FREE_PP_COST = 300;

    // rate dialog after this many rounds (word game)
    public static final int RATE_ROUNDS = 10;

    // update check: once a day, between 10 and 21 o'clock
    public static final long UPDATE_SLEEP_PERIOD = 24L * 60 * 60 * 1000;
    /**
     * Together with UPDATE_SLEEP_PERIOD (24 × 60 × 60 × 1000 = 86,400,000 ms), these hour bounds
     * are handed to GameData.createInitial in getDefaultGameData.
     */
    public static final int MIN_UPDATE_HOUR = 10;
    public static final int MAX_UPDATE_HOUR = 21;

    // server paths on the one game server (R.string.game_server)
    public static final String CONFIG_PATH = "/game/";
    /**
     * Each path is paired with the game server's host and port by listServers. CONFIG_PATH feeds
     * getServers, UPDATE_PATH feeds getUpdateServerList, ADVAR_PATH feeds only the initial
     * ad-variant data and PACKS_PATH feeds the download list. STAT_PATH serves both the statistics
     * list and the ad-variant statistics list.
     */
    public static final String UPDATE_PATH = "/update/";
    public static final String ADVAR_PATH = "/advar/";
    public static final String PACKS_PATH = "/packs/";
    public static final String STAT_PATH = "/stat/";

    /**
     * The only entry returned by getConsentPublisherIds.
     */
    public static final String CONSENT_PUBLISHER_ID = "pub-3940256099942544";

    /**
     * Product ids returned one for one by getProductA through getProductZ.
     */
    public static final String PRODUCT_A = "coins_a";
    public static final String PRODUCT_B = "coins_b";
    public static final String PRODUCT_C = "coins_c";
    public static final String PRODUCT_D = "coins_d";
    public static final String PRODUCT_Z = "coins_z";

    /**
     * Splits the game_server string at each ':' and uses part 0 as host and part 1 as port. The
     * resource must therefore hold a colon, or hostPort[1] throws ArrayIndexOutOfBoundsException;
     * parts after the second are ignored. For example, a value h:80 with UPDATE_PATH gives the
     * single entry (h, 80, /update/, 1). A new list is built on each call.
     */
    public static List<ServerInfo> listServers(FTDApplication application, String path) {
        String[] hostPort = application.getString(R.string.game_server).split(":");
        List<ServerInfo> servers = new ArrayList<ServerInfo>();
        servers.add(new ServerInfo(hostPort[0], hostPort[1], path, 1));
        return servers;
    }

    /**
     * Uses STAT_PATH, the same path as listStatisticServers, so both methods return equal
     * one-entry lists.
     */
    public static List<ServerInfo> listAdVarStatServers(FTDApplication application) {
        return listServers(application, STAT_PATH);
    }

    public static List<ServerInfo> listStatisticServers(FTDApplication application) {
        return listServers(application, STAT_PATH);
    }

    public static List<ServerInfo> listDownloadServers(FTDApplication application) {
        return listServers(application, PACKS_PATH);
    }

    /**
     * Called on this instance, so this list has the same host and port as every other list here;
     * only the path differs.
     */
    public List<ServerInfo> getUpdateServerList() {
        return listServers(this, UPDATE_PATH);
    }

    @Override
    public List<ServerInfo> getServers() {
        return listServers(this, CONFIG_PATH);
    }

    /**
     * Returns a new UpdateServerProvider on each call. getServerListProvider, by contrast, hands
     * out a DownloadServerProvider.
     */
    public IServerListProvider<ServerInfo> getServerInfos() {
        return new UpdateServerProvider(this);
    }

    @Override
    public ServerInfo getStatisticServerInfo() {
        // Builds a fresh ServerChooser around a new StatServerProvider on every call and returns
        // its pick; nothing is cached here between calls. getAdVarStatServerInfo below does the
        // same with AdVarServerProvider.
        return new ServerChooser<ServerInfo>(new StatServerProvider(this)).getServer();
    }

    @Override
    public ServerInfo getAdVarStatServerInfo() {
        return new ServerChooser<ServerInfo>(new AdVarServerProvider(this)).getServer();
    }

    @Override
    public AdVarData getInitialAdVarData() {
        // Starts the ad-variant data with this app's package id and the one ADVAR_PATH server from
        // listServers. The remaining arguments are fixed defaults, including the apps-for-coins,
        // in-game promo and interstitial types from AppConstants.
        return new AdVarData(getPackageId(), 0, listServers(this, ADVAR_PATH), null, null,
                false, false, false, 0, 0, null, null,
                AppConstants.appsForCoinsType, AppConstants.ingamePromoType, 0, false,
                null, AppConstants.interstitialType, 1.0f, 1.0f, 0);
    }

    @Override
    public boolean isPermissionGranted(SystemPermission permission) {
        // Whichever permission is asked about, this returns true only when the device runs below
        // API 29 (VERSION_CODES.Q) and this process's pid and uid hold WRITE_EXTERNAL_STORAGE. On
        // API 29 and above it always returns false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    //--ACTIVITIES--
    public Class getMainActivityClass() {
        // FTDActivity serves as both the game and the level screen in the two methods below.
        return FTDMainActivity.class;
    }

    @Override
    public Class getGameActivityClass() {
        return FTDActivity.class;
    }

    @Override
    public Class getLevelScreenClass() {
        return FTDActivity.class;
    }

    @Override
    public Class getLevelActivityClass() {
        // The level list opens the template's packs activity, the same one FTDMainActivity opens
        // for Play.
        return FTDSmi2LikeLevelPacksActivity.class;
    }

    @Override
    public AUpdateSystem createUpdateSystem() {
        // The update system gets a fixed name, plus the app name and the new-packs notice text
        // from resources.
        return new FtdUpdateSystem(this, "ftd_updates", getString(R.string.app_name), getString(R.string.new_level_packs_notice));
    }

    public int getStarsCeiling() {
        // Product of pack count and levels per pack: 3 × 3 = 9.
        return getPackCount() * getLevelsPerPack2();
    }

    //--PACKS--
    @Override
    public String getPackIdPrefix() {
        return PACK_ID_PREFIX;
    }

    @Override
    public int getFreePackCount() {
        return FREE_PACK_COUNT;
    }

    @Override
    public int getPackCount() {
        return PACK_COUNT;
    }

    @Override
    public int getTotalPackCount() {
        return PACK_COUNT;
    }

    @Override
    public int getLevelsPerPack2() {
        return LEVELS_PER_PACK;
    }

    @Override
    public int getPackLevelCount(int packIdx) {
        // Every pack has the same level count, whatever the index.
        return LEVELS_PER_PACK;
    }

    @Override
    public int getPackStarThreshold(int packIdx) {
        // Reads the per-pack star thresholds from the stored game version's game data on each
        // call. A null list or an index past its end yields 0. For example, thresholds [0, 5] give
        // 5 for packIdx 1 and 0 for packIdx 2.
        List<Integer> starTreshold = getStoredGameVersion().getGameData().getStarTreshold();
        return starTreshold != null && packIdx < starTreshold.size() ? starTreshold.get(packIdx) : 0;
    }

    @Override
    public Map<String, String> getPackNames() {
        // Only an English entry is returned, holding the app name.
        Map<String, String> names = new HashMap<String, String>();
        names.put("en", getString(R.string.app_name));
        return names;
    }

    @Override
    public String getPackTitle(String packId) {
        // The title is '#' followed by getPackNumber's result, for example #3 when it returns 3.
        // buildPackTitle ignores the saved pack state and returns this same title.
        return "#" + getPackNumber(packId);
    }

    @Override
    public String buildPackTitle(String packId, LevelPackSD<LevelSD> levelPackSD) {
        return getPackTitle(packId);
    }

    @Override
    public boolean isLevelPackEnabled() {
        return true;
    }

    @Override
    public int getLevelPackCount() {
        // The level-pack screen reuses the pack settings: 3 packs, and 3 levels each in the next
        // method.
        return getPackCount();
    }

    @Override
    public int getLevelsPerPack() {
        return getLevelsPerPack2();
    }

    @Override
    public int getLevelStars(int levelNumber) {
        // Treats levelNumber as a pack number: it builds the pack id from the prefix and that
        // number, then returns that pack's stars.
        return getPackStars(buildPackId(getPackIdPrefix(), levelNumber));
    }

    @Override
    public Identifiable getLevelPack(int levelPackNumber) {
        // Indexes the StarsCategory enum by position, so levelPackNumber must lie between 0 and
        // the category count minus 1, or the array access throws.
        return ALevelPackActivity.StarsCategory.values()[levelPackNumber];
    }

    @Override
    public Identifiable getLevelPackCategoryById(String id) {
        // Searches the categories in order for a matching id. An id that matches no category falls
        // back to ALL rather than null.
        for (ALevelPackActivity.StarsCategory category : ALevelPackActivity.StarsCategory.values()) {
            if (category.getId().equals(id)) {
                return category;
            }
        }
        return ALevelPackActivity.StarsCategory.ALL;
    }

    @Override
    public ItemStore getPurchaseManager() {
        // A new StarsCategoryFilter is returned as the item store on each call.
        return new StarsCategoryFilter(this);
    }

    //--LEVEL DATA--
    @Override
    public LevelSD getLevelSD(Level level) {
        // New saved progress is sized by the level's item count; for example, a level with 5 items
        // gives LevelSD(5).
        return new LevelSD(level.getItems().size());
    }

    @Override
    public LevelStorage<LevelSD> getProgressType() {
        return new LevelProgressCalculator(this);
    }

    @Override
    public Type getLevelsType() {
        // Each Type getter builds a new token object with this application on every call and
        // returns its getType().
        return new LevelsTypeToken(this).getType();
    }

    @Override
    public Type getLevelPacksSDType() {
        return new LevelPackTypeToken(this).getType();
    }

    @Override
    public Type getGameVersionType() {
        return new GameVersionTypeToken(this).getType();
    }

    @Override
    public Type getGameDataType() {
        return new GameDataTypeToken(this).getType();
    }

    @Override
    public boolean isRewardEnabled() {
        return false;
    }

    @Override
    public byte[] encodeBytes(byte[] src) {
        // Bytes pass through unchanged in both directions: the same array is returned, so
        // encodeBytes and decodeBytes stay inverse to each other.
        return src;
    }

    @Override
    public byte[] decodeBytes(byte[] dst) {
        return dst;
    }

    //--SERVER CONFIG--
    @Override
    public int getServerVersionCode() {
        // All three version codes, for server, game and level packs, are 1.
        return 1;
    }

    @Override
    public int getGameVersionCode() {
        return 1;
    }

    @Override
    public int getLevelPacksVersionCode() {
        return 1;
    }

    @Override
    public boolean getDefaultDi() {
        return false;
    }

    @Override
    public GameData getDefaultGameData() {
        // Initial game data before any server config. It holds ad-free prices 100/200/300, the
        // download mode from getDownloadMode, the daily update period with the 10 to 21 hour
        // window, and the apps-for-coins list from AppConstants. The other slots are 0, false or
        // null.
        return GameData.createInitial(false, AD_FREE_COST, AD_FREE_P_COST, AD_FREE_PP_COST, 0,
                null, null, false, null, getDownloadMode(), 0, null,
                UPDATE_SLEEP_PERIOD, null, MIN_UPDATE_HOUR, MAX_UPDATE_HOUR, false,
                AppConstants.coinsForAppsList, null);
    }

    @Override
    public void loadSavedGameData() {
        // the stored game data is read by initGameData itself
    }

    @Override
    public boolean isConfigEnabled() {
        return true;
    }

    @Override
    public String getConfigSuffix() {
        // The config suffix, the ad-variant key and the app key all equal the package id.
        return getPackageId();
    }

    @Override
    public boolean isZipBase64Enabled() {
        return false;
    }

    @Override
    public IServerListProvider<ServerInfo> getServerListProvider() {
        // Download servers come through a new DownloadServerProvider that receives this
        // application.
        return new DownloadServerProvider(this);
    }

    @Override
    public boolean isOfflineMode() {
        return false;
    }

    @Override
    public DownloadBackend getDownloadMode() {
        return AppConstants.netroidType;
    }

    @Override
    public int getFallbackVersion() {
        return 0;
    }

    @Override
    public boolean isMoreLevelsEnabled() {
        return true;
    }

    @Override
    public List<MoreLevelsInfo> getMoreLevelsInfoList() {
        // Returns whatever list the stored game data holds, read again on each call.
        return getStoredGameVersion().getGameData().getMoreLevels();
    }

    //--COINS--
    @Override
    public int getHintsPerLevel() {
        // Returns LEVEL_COINS (10). The two getters below likewise return LEVEL_MIN_COINS (2) and
        // MISTAKE_COINS (2).
        return LEVEL_COINS;
    }

    @Override
    public int getMinHints() {
        return LEVEL_MIN_COINS;
    }

    @Override
    public int getHintCount() {
        return MISTAKE_COINS;
    }

    @Override
    public int getHintCost() {
        return HINT_COST;
    }

    @Override
    public int getSkipCost() {
        return SKIP_COST;
    }

    @Override
    public int getVideoRewardCoins(int rewardType) {
        // The same 15 coins whatever rewardType is passed.
        return VIDEO_REWARD_COINS;
    }

    @Override
    public int getCoinLimit(int rewardType) {
        return VIDEO_COINS_LIMIT;
    }

    @Override
    public int getRateBonusCoins() {
        return RATE_BONUS_COINS;
    }

    @Override
    public int getPromoCoins() {
        return PROMO_COINS;
    }

    @Override
    public int getRewardCoinsBase() {
        // These three getters return the ad-free prices 100, 200 and 300, in that order.
        return AD_FREE_COST;
    }

    @Override
    public int getMaxRewardCoins() {
        return AD_FREE_P_COST;
    }

    @Override
    public int getMinCoinsToShow() {
        return AD_FREE_PP_COST;
    }

    @Override
    public int getDailyRewardLimit() {
        // Returns RATE_ROUNDS (10).
        return RATE_ROUNDS;
    }

    @Override
    public boolean isPenaltyFreeEnabled() {
        return false;
    }

    @Override
    public boolean isFullVersionByDefault() {
        return false;
    }

    @Override
    public boolean isBillingAvailable() {
        return true;
    }

    @Override
    public boolean isGetCoinsEnabled() {
        return true;
    }

    @Override
    public String getProductA() {
        return PRODUCT_A;
    }

    @Override
    public String getProductB() {
        return PRODUCT_B;
    }

    @Override
    public String getProductC() {
        return PRODUCT_C;
    }

    @Override
    public String getProductD() {
        return PRODUCT_D;
    }

    @Override
    public String getProductZ() {
        return PRODUCT_Z;
    }

    //--ADS AND CONSENT--
    @Override
    public String getAdVarKey() {
        return getPackageId();
    }

    @Override
    public String getAppKey() {
        return getPackageId();
    }

    @Override
    public String getAdmobAppId() {
        // No ad app id is supplied here; null is returned.
        return null;
    }

    @Override
    public boolean isAdsEnabled() {
        return true;
    }

    @Override
    public boolean isAdsInitAllowed() {
        return true;
    }

    @Override
    public boolean isAdsTestMode() {
        // Returns false, while isUseTestAds below returns true; the two are independent getters.
        return false;
    }

    @Override
    public boolean isUseTestAds() {
        return true;
    }

    @Override
    public boolean isShowRewardedAds() {
        return true;
    }

    @Override
    public int getAdsLimit() {
        return 0;
    }

    @Override
    public boolean isSelfPromoEnabled() {
        return false;
    }

    @Override
    public int getRewardVideoCount() {
        return 1;
    }

    @Override
    public Constants.IngamePromoDlgType getIngamePromoDlgType() {
        return AppConstants.ingamePromoType;
    }

    @Override
    public Constants.AppsForCoinsListType getAppsForCoinsListType() {
        return AppConstants.appsForCoinsType;
    }

    @Override
    public boolean isConsentFeatureEnabled() {
        return true;
    }

    @Override
    public List<String> getConsentPublisherIds() {
        // A fixed one-element list holding CONSENT_PUBLISHER_ID. Arrays.asList gives a fixed-size
        // list, so adding to it throws UnsupportedOperationException.
        return Arrays.asList(CONSENT_PUBLISHER_ID);
    }

    @Override
    public String getConsentPublisherUrl() {
        // The consent, support and terms links all reuse getShareUrl.
        return getShareUrl();
    }

    @Override
    public int getConsentFormVariant() {
        return 0;
    }

    @Override
    public boolean isDebugFeatureEnabled() {
        return false;
    }

    @Override
    public boolean isDebugRequestInfoEnabled() {
        return false;
    }

    @Override
    public boolean isLockAutoAdd() {
        return false;
    }

    //--LINKS--
    @Override
    public String getShareUrl() {
        // The store web page address is built by appending the package id as the id query value.
        // getStoreUrl builds the market-scheme form from the same id.
        return "https://play.google.com/store/apps/details?id=" + getPackageId();
    }

    @Override
    public String getStoreUrl() {
        return "market://details?id=" + getPackageId();
    }

    @Override
    public String getSupportUrl() {
        return getShareUrl();
    }

    @Override
    public String getTermsUrl() {
        return getShareUrl();
    }

    @Override
    public String getSupportEmail() {
        // No support email is given, so callers get null.
        return null;
    }
}
