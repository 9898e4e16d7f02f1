/*
 * Holds the application-wide state for a level-pack game: the bundled, saved and active pack
 * lists, the stored, latest and default game versions, and per-pack progress kept in
 * SharedPreferences. onCreate wires up the system DownloadManager receivers, a Netroid request
 * queue and the download bookkeeping map, and initGameData then loads versions and pack lists from
 * code defaults, preferences and the level_packs.json asset. Server config requests go out through
 * RestProvider and are answered by ServerConfigCallback, which can fill latestGameVersion so that
 * saveGameVersion and saveLevelPacks can persist it. Pack archives are fetched by startDownload
 * through either DownloadManager or Netroid, unzipped by onFileDownloaded into the storage
 * directory, and read back by loadLevelsContainer, either as plain JSON or through the
 * decodeLevelData pipeline. Most preference keys are scoped by currentLevelPackId, so that id must
 * be set before round or saved-data calls.
 */
package com.brirelin.template.ftclike;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import app.jalbeno.StarsCategoryFilter;
import ads.manager.RewardManager;
import app.coins.RewardMarker;
import app.zallavio.ui.DownloadCompleteReceiver;
import app.zallavio.ui.DownloadClickReceiver;
import app.zallavio.ui.DownloadQueueCallback;
import shared.game.template.download.LevelPackFileDownloader;
import shared.game.template.download.ServerConfigCallback;
import app.zallavio.ui.ZipUnpackCallback;
import app.zallavio.ui2.Identifiable;
import app.zallavio.ui2.DownloadInfo;
import app.zallavio.ui2.LevelStorage;
import app.zallavio.ui2.ItemStore;
import app.consent.EncryptedUriLoader;
import app.dialog.DownloadBackend;
import app.dialog.AppUtils;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.IVersionListener;
import com.brirelin.common.network.INetworkStatusObserver;
import com.brirelin.common.network.NetworkUtil;
import com.brirelin.common.rest.IServerListProvider;
import com.brirelin.common.rest.RestCallback;
import com.brirelin.common.rest.RestProvider;
import com.brirelin.common.rest.RestUtils;
import com.brirelin.common.rest.ServerChooser;
import com.brirelin.common.storage.GameVersion;
import com.brirelin.common.storage.IGameData;
import com.brirelin.common.storage.MoreLevelsInfo;
import com.brirelin.common.storage.ServerInfo;
import com.brirelin.template.ASimpleApplication;
import com.brirelin.template.ASimpleMainActivity;
import com.brirelin.template.ftclike.ftd3like.FTD3LikeApplication;
import com.brirelin.template.zallavio.AAbstractLevelListActivity;
import com.brirelin.template.zallavio.storage.ILevel;
import com.brirelin.template.zallavio.storage.ILevelSD;
import com.brirelin.template.zallavio.storage.LevelPack;
import com.brirelin.template.zallavio.storage.LevelPackSD;
import com.brirelin.template.zallavio.storage.LevelPacks;
import com.brirelin.template.zallavio.storage.Levels;
import com.brirelin.template.zallavio.storage.PFDLevelPack;
import com.brirelin.template.zallavio.storage.Round;
import com.vincestyling.netroid.CacheDispatcher;
import com.vincestyling.netroid.NetworkDispatcher;
import com.vincestyling.netroid.RequestQueue;
import com.vincestyling.netroid.cache.DiskCache;
import com.vincestyling.netroid.stack.HttpClientStack;
import com.vincestyling.netroid.stack.HttpStack;
import com.vincestyling.netroid.stack.HurlStack;
import com.vincestyling.netroid.toolbox.BasicNetwork;
import com.vincestyling.netroid.toolbox.DownloadUrlResolver;
import com.vincestyling.netroid.toolbox.FileDownloader;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Generic over the level type, its saved-state type and the game data type; subclasses supply the
 * abstract hooks for version codes, Gson types, default data, the byte codec and feature switches.
 * It also observes network changes so it can retry the server config request.
 */
@SuppressWarnings("UnusedDeclaration")
public abstract class FTCGameLikeApplication<L extends ILevel, LSD extends ILevelSD, GD extends IGameData> extends ASimpleApplication implements INetworkStatusObserver {

    /**
     * Pack list read from the level_packs.json asset in loadLevelPacks; isEmbedded and
     * isUnderConstruction look packs up here rather than in the active list.
     */
    public LevelPacks bundledLevelPacks;

    /**
     * Pack list set from outside through setSavedLevelPacks; saveLevelPacks promotes it to the
     * active list, and getOptionalPack looks optional packs up in it.
     */
    public LevelPacks savedLevelPacks;
    /**
     * Active pack list that getLevelPacksFor filters and isEmbeddedPack searches; it comes from
     * the "lvl_packs" preference or, without one, from a fresh parse of the bundled asset.
     */
    public LevelPacks levelPacks;

    /**
     * Version that the app currently runs with, built in initGameData from code constants and
     * stored preferences; it must be set before isDi, hasNewGameVersion or saveGameVersion are
     * called.
     */
    public GameVersion<GD> storedGameVersion;

    /**
     * Version last received from the server; it stays null until a config response arrives, which
     * is what networkStatusChanged and the hasNew checks test for.
     */
    public GameVersion<GD> latestGameVersion;
    public GameVersion<GD> defaultGameVersion;
    public List<IVersionListener> versionListeners;

    //NET
    public DownloadManager downloadManager = null;
    /**
     * Scopes the round, round-completed and saved-data preference keys; null selects the unscoped
     * keys.
     */
    public String currentLevelPackId = null;


    /**
     * Counts config requests across all instances; each request passes the value to
     * getRequestDebugInfo and then increments it.
     */
    public static long requestCount = 0;
    public static long restartRequestCount = 0;

    /**
     * Per-pack key for serialized progress, e.g. "pack_3" gives "lp_saved_data_pack_3", while null
     * gives the shared "lp_saved_data" used when no pack is selected.
     */
    public String getSavedDataKey(String levelPackId) {
        return levelPackId != null ? "lp_saved_data_" + levelPackId : "lp_saved_data";
    }

    public abstract LSD getLevelSD(L level);

    public abstract LevelStorage<LSD> getProgressType();

    public abstract Type getLevelsType();

    public abstract Type getLevelPacksSDType();

    public abstract int getServerVersionCode();

    public abstract int getGameVersionCode();

    public abstract int getLevelPacksVersionCode();

    public abstract Type getGameVersionType();

    public abstract GD getDefaultGameData();

    public abstract Type getGameDataType();

    public abstract boolean getDefaultDi();

    public abstract boolean isConfigEnabled();

    public abstract IServerListProvider<ServerInfo> getServerListProvider();

    public abstract boolean isOfflineMode();

    public abstract DownloadBackend getDownloadMode();

    public abstract String getConfigSuffix();

    public abstract boolean isZipBase64Enabled();

    public abstract int getFallbackVersion();

    public abstract void loadSavedGameData();

    public abstract boolean isMoreLevelsEnabled();

    public abstract List<MoreLevelsInfo> getMoreLevelsInfoList();

    /**
     * Registers both DownloadManager broadcasts, so downloadCompleteReceiver and
     * downloadClickReceiver must exist before this runs; their field initializers do that.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        addNetworkStatusObserver(this);

        versionListeners = new ArrayList<IVersionListener>();

        downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);

        registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        registerReceiver(downloadClickReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));

        // random2 doubles as a switch: once it exists, getPadSize, getNewlineSeparator and both
        // file-name builders return their second variant, and Netroid download ids are drawn from
        // it.
        random2 = new Random(System.currentTimeMillis());

        // The queue is built with a null disk cache; downloadController wraps it and startDownload
        // enqueues Netroid downloads on it.
        final RequestQueue queue = createRequestQueue(getApplicationContext(), null);
        downloadController = new LevelPackFileDownloader(this, queue, 1);

        // Concurrent map because Netroid callbacks and UI calls can both reach it; keys are the
        // random ids made in startDownload.
        downloadTasks = new ConcurrentHashMap<Long, DownloadTask>();
    }

    /**
     * User agent becomes "<package>/<versionCode>", e.g. "com.example/42"; if the package lookup
     * fails it keeps the "netroid/0" default.
     */
    public RequestQueue createRequestQueue(Context context, DiskCache cache) {
        String userAgent = "netroid/0";
        int index = 0;
        try {
            String packageName = context.getPackageName();
            userAgent = packageName + "/" + context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Picks the URLConnection-based stack from Gingerbread on and the Apache HttpClient stack
        // below it.
        HttpStack stack = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? new HurlStack(userAgent, null) : new HttpClientStack(userAgent);
        BasicNetwork network = new BasicNetwork(stack, "UTF-8");
        // The loops below fill every slot of queue.dispatchers, so the dispatcher count is
        // whatever length the queue allocated here.
        RequestQueue queue = new RequestQueue(network, 4, cache);
        // stop any running dispatchers, then start fresh ones
        CacheDispatcher cacheDispatcher = queue.cacheDispatcher;
        // Each old dispatcher gets its quit flag set before the interrupt, so a thread woken from
        // a blocking take sees the flag and exits instead of looping.
        if (cacheDispatcher != null) {
            cacheDispatcher.quit = true;
            cacheDispatcher.interrupt();
        }
        for (NetworkDispatcher dispatcher : queue.dispatchers) {
            if (dispatcher != null) {
                dispatcher.quit = true;
                dispatcher.interrupt();
            }
        }
        // The fresh cache dispatcher shares the queue's cache and network queues and its delivery,
        // so requests move from cache lookup to network dispatch as before.
        queue.cacheDispatcher = new CacheDispatcher(queue.cacheQueue, queue.networkQueue, queue.cache, queue.delivery);
        queue.cacheDispatcher.start();
        for (; index < queue.dispatchers.length; index++) {
            NetworkDispatcher dispatcher = new NetworkDispatcher(queue.networkQueue, queue.network, queue.cache, queue.delivery);
            queue.dispatchers[index] = dispatcher;
            dispatcher.start();
        }
        return queue;
    }

    public abstract byte[] encodeBytes(byte[] src) throws IOException;

    /**
     * Returns a count derived from FTD3LikeApplication.countByteMatches, adjusted by the loop
     * below and then moved by one: a count above 5 goes up by one (7 becomes 8), anything else
     * goes down by one (3 becomes 2). src must hold at least checksum0Upper + 1 bytes, since the
     * loop reads src[0] through src[checksum0Upper].
     */
    public static int getDecodeKey(byte[] src, int checksum0Upper) {
        int matchCount = FTD3LikeApplication.countByteMatches(src, checksum0Upper);
        // With checksum0Upper 12 this is 1012; a Java byte lies in -128..127, so src[start] %
        // rangeTop is the byte itself and the test compares it with 2 * 12 - 1 = 23.
        int rangeTop = 1024 - checksum0Upper;
        int start = 0;
        do {
            // The second test needs src.length * 100 to be below the byte plus checksum0Upper,
            // e.g. below 35 when the byte is 23 and checksum0Upper is 12.
            if (src[start] % rangeTop == checksum0Upper * 2 - 1) {
                if (src.length * 100 < src[start] % rangeTop + checksum0Upper) {
                    matchCount++;
                }
            }
        } while (++start <= checksum0Upper);
        if(matchCount > 5){
            matchCount++;
        } else {
            matchCount--;
        }
        return matchCount;
    }

    public abstract byte[] decodeBytes(byte[] dst) throws IOException;

    /**
     * Line length used by decodeLevelData: 50 once random2 exists, 55 before onCreate sets it.
     */
    public int getPadSize() {
        return random2 == null ? 55 : 50;
    }

    public int getRetryCount() {
        return 4;
    }

    /**
     * The timestamp is written first so that networkStatusChanged and checkVersion throttle
     * against the attempt, whatever its outcome.
     */
    public void requestServerConfig() {
        lastRequestTime = System.currentTimeMillis();
        if (isConfigEnabled()) {
            // With config enabled the command is "config/<suffix>", with "?zipb64=true" appended
            // when zipped Base64 is enabled; otherwise a plain "hello" request goes out; both use
            // the same ServerConfigCallback.
            RestProvider.getInstance().callRestRequest(RestUtils.getRestCmd("config/" + getConfigSuffix() + (isZipBase64Enabled() ? "?zipb64=true" : ""), serverChooser, getRequestDebugInfo(requestCount++)), getRestCallback());
        } else {
            RestProvider.getInstance().callRestRequest(RestUtils.getRestCmd("hello", serverChooser, getRequestDebugInfo(requestCount++)), getRestCallback());
        }
    }

    /**
     * Created at field initialization so onCreate can register them; each receives this
     * application to look up download info.
     */
    public BroadcastReceiver downloadCompleteReceiver = new DownloadCompleteReceiver(this);
    public BroadcastReceiver downloadClickReceiver = new DownloadClickReceiver(this);

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public FileDownloader downloadController;
    /**
     * Maps the ids from startDownload to Netroid tasks; stopDownload removes entries, and system
     * DownloadManager downloads never appear here.
     */
    public Map<Long, DownloadTask> downloadTasks;

    public void setCurrentLevelPackId(String currentLevelPackId) {
        this.currentLevelPackId = currentLevelPackId;
    }

    @Override
    public String getCurrentLevelPackId() {
        return currentLevelPackId;
    }

    public long lastRequestTime = 0;

    @Override
    public void networkStatusChanged(NetworkUtil.NetworkType networkStatus) {
        // Retries only while no server version has been received, the network is up, more than
        // 5000 ms have passed since the last request and the user has been active, so network
        // flapping cannot trigger a request burst.
        if(latestGameVersion == null && NetworkUtil.isNetworkOn(networkStatus) && System.currentTimeMillis() - lastRequestTime > 5000 && getWasUserActivity()){
            requestServerConfig();
        }
    }

    /**
     * Reads the "<id>_url" preference; null when none was stored.
     */
    public String getLevelPackUrl(String levelPackId) {
        return preferences.getString(levelPackId+"_url", null);
    }

    public void setLevelPackUrl(String levelPackId, String url) {
        preferences.edit().putString(levelPackId + "_url", url).commit();
    }

    public void setLevelListActivity(AAbstractLevelListActivity levelListActivity) {
        this.levelListActivity = levelListActivity;
    }

    /**
     * Set by the list screen through setLevelListActivity; may be null or finishing, so callers go
     * through isActivityAlive before touching its adapter.
     */
    public AAbstractLevelListActivity levelListActivity;

    public boolean isActivityAlive(){
        return levelListActivity != null && !levelListActivity.isFinishing();
    }

    //--INIT--GAME--METHODS--
    public ServerChooser<ServerInfo> downloadServerChooser;

    /**
     * Built lazily so getServerListProvider, a subclass hook, is not called before it is needed;
     * the same chooser then keeps its unavailable-server marks across restartDownload calls.
     */
    public ServerChooser<ServerInfo> getDownloadServerChooser() {
        if(downloadServerChooser == null){
            downloadServerChooser = new ServerChooser<ServerInfo>(getServerListProvider());
        }
        return downloadServerChooser;
    }

    public boolean forceDownloadMode = false;

    public void setForceDownload(boolean force){
        this.forceDownloadMode = force;
    }

    /**
     * Offline mode always counts as forced download, regardless of the flag set by
     * setForceDownload.
     */
    public boolean isDownloadForced() {
        return forceDownloadMode || isOfflineMode();
    }

    /**
     * Makes savedLevelPacks the active list and persists it with the server's pack version;
     * latestGameVersion must be non-null here, and getLevelPacksFor(false, false) returns the list
     * just set.
     */
    public void saveLevelPacks(){
        setLevelPacks(savedLevelPacks);
        // The version is updated in memory before the write so both preferences below describe the
        // same state, and initGameData later reads "lvl_packs_ver" back.
        storedGameVersion.setLevelPacksVersion(latestGameVersion.getLevelPacksVersion());
        SharedPreferences.Editor prefs = preferences.edit();
        prefs.putString("lvl_packs", gson.toJson(getLevelPacksFor(false, false)));
        prefs.putInt("lvl_packs_ver", storedGameVersion.getLevelPacksVersion());
        prefs.commit();
    }

    /**
     * False when no server version has arrived, otherwise true only when the stored pack version
     * is strictly lower, e.g. 3 against 4.
     */
    public boolean hasNewLevelPacksVersion(){
        if(latestGameVersion == null)
            return false;
        return storedGameVersion.getLevelPacksVersion() < latestGameVersion.getLevelPacksVersion();
    }

    public void setLatestGameVersion(GameVersion<GD> latestGameVersion) {
        this.latestGameVersion = latestGameVersion;
    }

    public GameVersion<GD> getLatestGameVersion() {
        return latestGameVersion;
    }

    public GameVersion<GD> getDefaultGameVersion() {
        return defaultGameVersion;
    }

    public void setStoredGameVersion(GameVersion<GD> storedGameVersion) {
        this.storedGameVersion = storedGameVersion;
    }

    public GameVersion<GD> getStoredGameVersion() {
        return storedGameVersion;
    }

    /**
     * A newer server or game version either counts; e.g. stored 2/5 against latest 2/6 returns
     * true.
     */
    public boolean hasNewGameVersion() {
        if(latestGameVersion == null)
            return false;
        return storedGameVersion.getServerVersion() < latestGameVersion.getServerVersion() ||
            storedGameVersion.getGameVersion() < latestGameVersion.getGameVersion();
    }

    /**
     * Requires initGameData to have run, since storedGameVersion is null before it.
     */
    @Override
    public boolean isDi() {
        return storedGameVersion.isDi();
    }

    @Override
    public boolean isGameDataInitial() {
        return getStoredGameVersion().getGameData().isInitial();
    }

    /**
     * Reads the flag for the current pack and the current round, so changing either one changes
     * which flag is read.
     */
    @Override
    public boolean isRoundCompleted() {
        return preferences.getBoolean(getRoundCompletedKey(getCurrentLevelPackId()), false);
    }

    /**
     * Marks only the current round of the current pack, using the same key shape that
     * isRoundCompleted reads.
     */
    @Override
    public void markLevelSolved() {
        final SharedPreferences.Editor prefs = preferences.edit();
        prefs.putBoolean(getRoundCompletedKey(getCurrentLevelPackId()), true);
        prefs.commit();
    }

    @Override
    public void setCurrentRound(int i) {
        preferences.edit().putInt(getCurrentRoundKey(getCurrentLevelPackId()), i).commit();
    }

    @Override
    public int getCurrentRound() {
        return preferences.getInt(getCurrentRoundKey(getCurrentLevelPackId()), 0);
    }

    /**
     * Example: "pack_3" gives "current_round_pack_3"; null gives "current_round".
     */
    public String getCurrentRoundKey(String levelPackId) {
        if (levelPackId == null) {
            return "current_round";
        }
        return "current_round_" + levelPackId;
    }

    /**
     * The key includes the current round, e.g. pack "pack_3" at round 5 gives
     * "round_completed_pack_3_5", and null at round 5 gives "round_completed5".
     */
    public final String getRoundCompletedKey(String levelPackId) {
        return levelPackId == null ? "round_completed" + getCurrentRound() : "round_completed_" + levelPackId + "_" + getCurrentRound();
    }

    /**
     * Needs both a cache directory, external first then internal, and the AppUtils storage
     * directory; startDownload and onFileDownloaded use these same two locations.
     */
    public boolean isCacheAvailable() {
        File cacheDir = getExternalCacheDir();
        if(cacheDir == null){
            cacheDir = getCacheDir();
        }
        final File storageDir = AppUtils.getStorageDir(this);
        return cacheDir != null && storageDir != null;
    }

    //--NET--
    public void checkVersion(boolean purgeAdCacheAllowed) {
        // re-request the config at most every 3 hours
        if(System.currentTimeMillis() - lastRequestTime > 10800000L && NetworkUtil.isNetworkOn( NetworkUtil.getConnectivityStatus(this))){
            requestServerConfig();
        }
        // The ad manager check runs whenever the caller allows it, independent of whether the
        // config request was throttled.
        if(purgeAdCacheAllowed){
            adManager.tryToCheckVersion();
        }
    }

    /**
     * Returns a new callback for each request, so no response state is shared between requests.
     */
    public RestCallback getRestCallback() {
        return new ServerConfigCallback(this);
    }


    /**
     * These static helpers return the same serverChooser field from a given instance.
     */
    public static ServerChooser getChooserOf(FTCGameLikeApplication app) {
        return app.serverChooser;
    }
    public static GameVersion getLatestVersionOf(FTCGameLikeApplication app) {
        return app.latestGameVersion;
    }

    public static GameVersion getDefaultVersionOf(FTCGameLikeApplication app) {
        return app.defaultGameVersion;
    }

    public static List getVersionListenersOf(FTCGameLikeApplication app) {
        return app.versionListeners;
    }

    public static ServerChooser getChooserFor(FTCGameLikeApplication app) {
        return app.serverChooser;
    }

    public static ServerChooser getChooserFrom(FTCGameLikeApplication app) {
        return app.serverChooser;
    }

    /**
     * Duplicates are ignored; onCreate must have created the list first.
     */
    public void addVersionListener(IVersionListener listener) {
        if (!versionListeners.contains(listener)) {
            versionListeners.add(listener);
        }
    }

    public void removeVersionListener(IVersionListener listener) {
        versionListeners.remove(listener);
    }

    /**
     * The default version comes only from code constants, while the stored version overlays
     * preferences: "lvl_packs_ver" and "di" fall back to the code defaults and "gd" falls back to
     * getDefaultGameData.
     */
    @Override
    public void initGameData() {
        defaultGameVersion = new GameVersion<GD>();
        defaultGameVersion.setServerVersion(getServerVersionCode());
        defaultGameVersion.setGameVersion(getGameVersionCode());
        defaultGameVersion.setLevelPacksVersion(getLevelPacksVersionCode());
        defaultGameVersion.setDi(getDefaultDi());
        defaultGameVersion.setGameData(getDefaultGameData());

        GameVersion<GD> storedGameVersionInit = new GameVersion<GD>();
        storedGameVersionInit.setServerVersion(getServerVersionCode());
        storedGameVersionInit.setGameVersion(getGameVersionCode());
        storedGameVersionInit.setLevelPacksVersion(preferences.getInt("lvl_packs_ver", getLevelPacksVersionCode()));
        storedGameVersionInit.setDi(preferences.getBoolean("di", getDefaultDi()));
        String gameDataJson = preferences.getString("gd", null);
        // A missing "gd" entry means default game data; saveGameVersion removes the entry when the
        // data is initial, so this path is taken again after such a save.
        storedGameVersionInit.setGameData(gameDataJson == null ? getDefaultGameData(): gson.<GD>fromJson(gameDataJson, getGameDataType()));

        setStoredGameVersion(storedGameVersionInit);

        // Saved game data is loaded only when the stored data is not in its initial state.
        if(!getStoredGameVersion().getGameData().isInitial()) {
            loadSavedGameData();
        }

        try {
            // Fills values missing from the stored data with the defaults; a failure is logged and
            // loading continues with the data as it is.
            getStoredGameVersion().getGameData().setLostValues(defaultGameVersion.getGameData());
        } catch (Exception e) {
            Log.e("acme_tmplt_old", "! setLostValues load");
            e.printStackTrace();
        }
        // Runs last, since pack loading does not depend on the game data but callers expect both
        // ready after this method.
        loadLevelPacks();
    }

    /**
     * bundledLevelPacks and the active list are parsed separately from the asset, so they are
     * distinct objects and later changes to the active list leave the bundled one untouched.
     */
    public void loadLevelPacks(){
        final String jsonBundle = AppUtils.readAsset(this, "level_packs.json");
        if(jsonBundle == null)
            bundledLevelPacks = new LevelPacks();
        else
            bundledLevelPacks = gson.fromJson(jsonBundle, LevelPacks.class);

        // A stored "lvl_packs" from saveLevelPacks takes priority over the asset for the active
        // list.
        final String jsonSaved = preferences.getString("lvl_packs", null);

        if(jsonSaved == null){
            if(jsonBundle == null)
                setLevelPacks(new LevelPacks());
            else
                setLevelPacks(gson.fromJson(jsonBundle, LevelPacks.class));
        }else{
            setLevelPacks(gson.fromJson(jsonSaved, LevelPacks.class));
        }
    }

    /**
     * Null means no pack and is never under construction; an id missing from the bundled list is
     * treated as under construction.
     */
    public boolean isUnderConstruction(String levelPackId) {
        if(levelPackId == null)
            return false;
        LevelPack levelPack = bundledLevelPacks.getAnyPack(levelPackId);
        if(levelPack == null)
            return true;
        return levelPack.isUnderConstruction();
    }


    public LevelPacks getBundledLevelPacks() {
        return bundledLevelPacks;
    }

    /**
     * Resumes unzipping for archives that finished downloading but were never unpacked: each
     * regular pack, then each PFD pack, is checked and onFileDownloaded is called when its saved
     * archive file still exists. Any exception is logged and ends the scan.
     */
    public void checkDownloadedNotUnzipped() {
        try {
            for (LevelPack levelPack : getLevelPacksFor(false, false).getLevelPacks()) {
                final String levelPackId = levelPack.getId();
                // && binds tighter than ||, so this reads: a recorded download, or a purchased
                // non-embedded pack whose data directory lacks the levels file.
                if (hasDownload(levelPackId) || !isEmbedded(levelPackId) && isPurchased(levelPackId) && !hasUnzippedData(levelPackId)) {
                    DownloadInfo downloadInfo = getDownloadInfo(levelPackId);
                    if (downloadInfo != null) {
                        final File zippedFile = new File(downloadInfo.distFileUri.getPath());
                        if (zippedFile.isFile()) {
                            onFileDownloaded(downloadInfo);
                        }
                    }
                }
            }

            // PFD packs may be absent, so the list is null-checked before the same test as above.
            List<PFDLevelPack> pfdPacks = getLevelPacksFor(false, false).getPfdPacks();
            if (pfdPacks != null) {
                for (PFDLevelPack levelPack : pfdPacks) {
                    final String levelPackId = levelPack.getId();
                    if (hasDownload(levelPackId) || !isEmbedded(levelPackId) && isPurchased(levelPackId) && !hasUnzippedData(levelPackId)) {
                        DownloadInfo downloadInfo = getDownloadInfo(levelPackId);
                        if (downloadInfo != null) {
                            final File zippedFile = new File(downloadInfo.distFileUri.getPath());
                            if (zippedFile.isFile()) {
                                onFileDownloaded(downloadInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("acme_tmplt_old", "checkForDownloadedAndNotUnzipped e:" + e, e);
        }
    }

    @Override
    public boolean isFullVersion() {
        return preferences.getBoolean("full_version", isFullVersionByDefault());
    }

    //--LEVELS--
    public LevelPacks getSavedLevelPacks() {
        return savedLevelPacks;
    }

    public void setSavedLevelPacks(LevelPacks savedLevelPacks) {
        this.savedLevelPacks = savedLevelPacks;
    }

    /**
     * Returns null when the pack has no readable level data; otherwise one Round per level in file
     * order, each paired by index with the saved state from levelPackSD, using getLevelSD(level)
     * as the default.
     */
    public List<Round<L, LSD>> buildRounds(String levelPackId, LevelPackSD<LSD> levelPackSD) {
        LevelsContainer<L> levelsContainer = loadLevelsContainer(levelPackId, false);
        if (levelsContainer == null)
            return null;
        if (levelsContainer.levels == null)
            return null;
        ArrayList<Round<L, LSD>> result = new ArrayList<Round<L, LSD>>();
        int index = 0;
        for (L level : levelsContainer.levels.getLevels())
        {
            final LSD levelSD = getLevelSD(level);
            // The fresh level state is passed in so the saved-data object can return it when
            // nothing is stored for this index.
            final LSD savedSD = levelPackSD.getLevelSD(index, levelSD);
            result.add(new Round<L, LSD>(index, level, levelsContainer.directory, savedSD));
            index++;
        }
        return result;
    }

    /**
     * Null means the default pack and counts as embedded; otherwise only a pack in the bundled
     * list flagged as embedded counts.
     */
    public boolean isEmbedded(String levelPackId) {
        if(levelPackId == null)
            return true;
        LevelPack levelPack = bundledLevelPacks.getAnyPack(levelPackId);
        return levelPack != null && levelPack.isEmbedded();
    }

    /**
     * Carries a REST command and a server chooser so the final URL is built by
     * RestUtils.getRestCmd; startDownload and restartDownload both use it.
     */
    public static class UriResolver implements DownloadUrlResolver {
        public String command;
        public ServerChooser serverChooser;
        public String debugInfo;

        public UriResolver(String command, ServerChooser serverChooser, String debugInfo) {
            this.command = command;
            this.serverChooser = serverChooser;
            this.debugInfo = debugInfo;
        }
    }

    /**
     * Downloads "<levelPackId>.zip" into the external cache directory, or the internal one when
     * the external is missing, and records the download id and file URI through saveDownloadInfo
     * so receivers and stopDownload can find them later.
     */
    public void startDownload(DownloadUrlResolver uriResolver2, String levelPackId, String levelNameLoc) throws Exception {
        // The resolver must be an UriResolver; any other DownloadUrlResolver fails this cast with
        // a ClassCastException.
        UriResolver uriResolver = (UriResolver)uriResolver2;
        Uri uri = Uri.parse(RestUtils.getRestCmd(uriResolver.command, uriResolver.serverChooser, uriResolver.debugInfo));

        File dir = getExternalCacheDir();
        if(dir == null)
            dir = getCacheDir();
        if(dir == null){
            Log.e("acme_tmplt_old", "while startDownload cannot getCacheDir! uri:"+uri+" levelId:"+levelPackId+" levelNameLoc:"+levelNameLoc);
            throw new IOException("cannot getCacheDir");
        }
        // The same pack id always maps to the same file name, so a new download for a pack targets
        // the earlier archive's path.
        final File saveFile = new File(dir, levelPackId + ".zip");
        final Uri saveFileUri = Uri.fromFile(saveFile);

        long enqueue;
        // Every mode other than NETROID uses the system DownloadManager, limited to mobile and
        // Wi-Fi networks without roaming, with the localized pack name in the notification.
        if (getDownloadMode() != DownloadBackend.NETROID) {
            DownloadManager.Request request = new DownloadManager.Request(uri)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI).setAllowedOverRoaming(false)
                .setDescription(String.format(getString(R.string.download_description), levelNameLoc)).setDestinationUri(saveFileUri);
            enqueue = getDownloadManager().enqueue(request);
        } else {
            // Netroid downloads get a random long id from random2, which requires onCreate to have
            // run; the id is both the downloadTasks key and the value saved with the pack.
            final DownloadTask downloadTask = new DownloadTask(levelPackId + ".zip", uri.toString(), random2.nextLong());
            enqueue = downloadTask.id;
            downloadTask.controller = downloadController.add(saveFile.getPath(), downloadTask.url, uriResolver, new DownloadQueueCallback(this, downloadTask));
            downloadTasks.put(enqueue, downloadTask);
        }

        // Runs for both backends, so getDownloadInfo returns the id of whichever backend took the
        // download.
        saveDownloadInfo(levelPackId, enqueue, saveFileUri);
    }

    /**
     * Cancels the download recorded for the pack in the backend that getDownloadMode selects, then
     * refreshes the level list when its screen is alive. A pack with no recorded download is only
     * logged.
     */
    public void stopDownload(String levelPackId) {
        DownloadInfo downloadInfo = getDownloadInfo(levelPackId);
        if (downloadInfo == null) {
            Log.e("acme_tmplt_old", "stopDownload downloadInfo == null levelId:" + levelPackId);
            return;
        }
        if (getDownloadMode() != DownloadBackend.NETROID) {
            getDownloadManager().remove(downloadInfo.downloadId);
        } else {
            DownloadTask downloadTask = downloadTasks.remove(downloadInfo.downloadId);
            if (downloadTask != null) {
                try {
                    // discard the running download unless it is already finished or discarded
                    FileDownloader.DownloadController controller = downloadTask.controller;
                    int status = controller.status;
                    if (status != 4 && status != 3) {
                        // Beyond the guarded statuses, a controller in status 1 also has its
                        // request flagged as canceled before the controller is marked 4 and
                        // removed from the downloader.
                        if (status == 1) {
                            controller.request.canceled = true;
                        }
                        controller.status = 4;
                        FileDownloader.remove(downloadController, controller);
                    }
                } catch (Exception e) {
                    Log.e("acme_tmplt_old", "stopDownload ex in downloadTask.controller.discard e:" + e);
                }
            } else {
                Log.e("acme_tmplt_old", "stopDownload cannot find DownloadTask for downloadInfo:" + downloadInfo);
            }
        }
        // The adapter refresh lets the list redraw the pack's download state.
        if (isActivityAlive()) {
            levelListActivity.getListAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Moves to the next download server after a failure: the current server is marked unavailable
     * and, if another remains, the pack is requested again with its id as the command and
     * "#<number>" as the label, e.g. "pack_12" shows "#12".
     */
    public void restartDownload(DownloadInfo downloadInfo, int errorCode) {
        getDownloadServerChooser().markCurrentServerAsUnavailable();
        if (getDownloadServerChooser().choseNextServer()) {
            String levelPackId = downloadInfo.levelPackId;
            int packNumber = getPackNumber(levelPackId);
            // restartRequestCount keeps restart requests apart from config requests in the debug
            // info.
            UriResolver uriResolver = new UriResolver(levelPackId + "", getDownloadServerChooser(), getRequestDebugInfo(restartRequestCount++));
            try {
                startDownload(uriResolver, levelPackId, "#" + packNumber);
            } catch (Exception e) {
                Log.e("acme_tmplt_old", "cannot restartDownload levelPackId " + levelPackId + "! e: " + e, e);
                Toast.makeText(TemplateApplication.appContext, getString(R.string.download_restart_failed), Toast.LENGTH_SHORT).show();
            }
        } else {
            // With no server left the user sees the error code, and the unavailable marks are
            // cleared so a later attempt has servers to choose from again.
            Toast.makeText(TemplateApplication.appContext, getString(R.string.download_servers_unavailable) + "\ncode:" + errorCode, Toast.LENGTH_LONG).show();
            getDownloadServerChooser().clearUnavailableServers(true);
        }
    }

    /**
     * Unpacks a finished archive into the AppUtils storage directory; the ZipUnpackCallback gets
     * the archive and download info to act once unpacking is done. A missing URI, storage
     * directory or file gives a toast, and every error ends here as a log line.
     */
    public void onFileDownloaded(DownloadInfo downloadInfo) {
        try {
            final Uri uri = downloadInfo.distFileUri;

            if(uri == null){
                Log.e("acme_tmplt_old", "cannot find URI for received file:" + downloadInfo);
                Toast.makeText(TemplateApplication.appContext, getString(R.string.download_file_error), Toast.LENGTH_LONG).show();
            }else {
                final File distDir = AppUtils.getStorageDir(this);
                if (distDir == null) {
                    Log.e("acme_tmplt_old", "cannot getFilesDir to unzip there recived file:" + uri.getPath());
                    Toast.makeText(TemplateApplication.appContext, getString(R.string.storage_not_available), Toast.LENGTH_LONG).show();
                } else {
                    final File zippedFile = new File(uri.getPath());
                    if (zippedFile.isFile()) {
                        try {
                            AppUtils.startUnzip(zippedFile.getPath(), distDir.getPath(), new ZipUnpackCallback(this, zippedFile, downloadInfo));
                        } catch (IOException e) {
                            Log.e("acme_tmplt_old", "cannot unzip recived file:" + zippedFile.getPath() + " into " + distDir.getPath(), e);
                        }
                    } else {
                        Log.e("acme_tmplt_old", "!zippedFile.isFile() downloadInfo:" + downloadInfo);
                        Toast.makeText(TemplateApplication.appContext, getString(R.string.download_file_error), Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception e){
            Log.e("acme_tmplt_old", "file downloaded but exception:" + e, e);
        }
    }

    /**
     * Adopts the di flag and game data of latestGameVersion, which must be non-null; the update
     * system gets a hook before the values change and may relaunch afterwards if the new config
     * values need it.
     */
    public void saveGameVersion() {
        if(updateSystem != null)
            updateSystem.storeSomePreviousValuesBeforeNewGameDataApplied();

        storedGameVersion.setDi(latestGameVersion.isDi());
        storedGameVersion.setGameData(latestGameVersion.getGameData());
        final SharedPreferences.Editor prefs = preferences.edit();
        prefs.putBoolean("di", storedGameVersion.isDi());
        // Only non-initial data is written; initial or null data removes "gd", so initGameData
        // then falls back to getDefaultGameData.
        if(storedGameVersion.getGameData() != null && !storedGameVersion.getGameData().isInitial())
            prefs.putString("gd", gson.toJson(storedGameVersion.getGameData(), getGameDataType()));
        else
            prefs.remove("gd");
        prefs.commit();

        if(updateSystem != null && updateSystem.needRelaunchUpdateDueToNewGameConfigValues())
            updateSystem.relaunchUpdateWithNewValues();
    }

    /**
     * The key uses the current pack id, not anything inside levelPackSD, so the current pack must
     * be set to the pack this data belongs to.
     */
    public void saveLevelPackSD(LevelPackSD<LSD> levelPackSD) {
        String json = gson.toJson(levelPackSD, getLevelPacksSDType());
        preferences.edit().putString(getSavedDataKey(getCurrentLevelPackId()), json).commit();
    }

    /**
     * Never returns null: both a missing entry and JSON that fails to parse give a new empty
     * LevelPackSD.
     */
    public LevelPackSD<LSD> getLevelPackSD(String levelPackId) {
        String sdJson = getSavedData(levelPackId);
        if(sdJson == null)
            return new LevelPackSD<LSD>();
        LevelPackSD<LSD> packSD = null;
        try {
            packSD = (LevelPackSD<LSD>)gson.fromJson(sdJson, getLevelPacksSDType());
        } catch (Exception e) {
        }
        return packSD != null ? packSD : new LevelPackSD<LSD>();
    }

    /**
     * Reverses the level-file encoding: the raw bytes are Base64-decoded and passed to the
     * subclass decodeBytes, a series of position swaps is undone, and
     * ASimpleMainActivity.shuffleBytes finishes with the same step and offset. step and offset
     * come from ASimpleApplication.computeChecksum on the key and encoding.
     */
    public byte[] decodeLevelData(byte[] raw, String publicKey, String encoding) throws IOException {
        int[] keyPair = ASimpleApplication.computeChecksum(publicKey, encoding);
        int round = 0;
        int step = keyPair[0];
        int offset = keyPair[1];
        StringBuilder builder = new StringBuilder();
        // Line length and separator depend on random2, e.g. 50 and a 2-character separator once
        // onCreate has run.
        int lineLength = getPadSize();
        int separatorLength = getNewlineSeparator().length();
        String text = new String(raw, encoding);
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            count++;
            builder.append(text.charAt(i));
            if (count % lineLength == 0) {
                i += separatorLength;
            }
        }
        // Base64 is decoded from the raw bytes directly; the subclass codec then runs on the
        // result.
        byte[] decoded = decodeBytes(Base64.decodeBase64(raw));
        // Example: step 7 and offset 3 give (7 - 3) / 2 = 2 passes and a first stride of 7 - 1 =
        // 6; the pass count is clamped to 1..9, so a negative or zero difference still gives one
        // pass.
        int passes = Math.max(1, Math.min(9, (step - offset) / 2));
        int stride = step - (passes - 1);
        // undo the byte swaps, one pass per stride
        while (round < passes) {
            int multiplier = 1;
            while (true) {
                int target = stride * multiplier;
                if (target > decoded.length - 1) {
                    stride++;
                    round++;
                    break;
                }
                // With stride 6 and offset 3 the first pass swaps index 3 with 6, then 9 with 12,
                // and so on while the target stays inside the array; the second pass repeats with
                // stride 7.
                int source = (multiplier - 1) * stride + offset;
                byte swapped = decoded[source];
                decoded[source] = decoded[target];
                decoded[target] = swapped;
                multiplier++;
            }
        }
        // The shuffle runs after the swap passes, and the order matters since both move bytes by
        // position.
        ASimpleMainActivity.shuffleBytes(decoded, step, offset);
        return decoded;
    }


    /**
     * Bookkeeping for one Netroid download: the file name, URL and random id from startDownload
     * plus the controller that Netroid returns, which stopDownload uses to cancel.
     */
    public static class DownloadTask {
        public FileDownloader.DownloadController controller;
        public String storeFileName;
        public String url;
        public long id;

        public DownloadTask(String storeFileName, String url, long id) {
            this.storeFileName = storeFileName;
            this.url = url;
            this.id = id;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder();
            sb.append("DownloadTask");
            sb.append("{storeFileName='").append(storeFileName).append('\'');
            sb.append(", url='").append(url).append('\'');
            sb.append(", id='").append(id).append('\'');
            sb.append(", controller='").append(controller).append('\'');
            sb.append('}');
            return sb.toString();
        }

        public final void onProgress(long transferred, long total) {
        }
    }

    /**
     * Sets the round to 0 and drops saved data for the unscoped keys and for every regular and PFD
     * pack in the active list, all in one commit.
     */
    @Override
    public void resetProgress() {
        final SharedPreferences.Editor prefs = preferences.edit();
        prefs.putInt(getCurrentRoundKey(null), 0);
        prefs.remove(getSavedDataKey(null));
        for (LevelPack levelPack : getLevelPacksFor(false, false).getLevelPacks()) {
            String lpid = levelPack.getId();
            prefs.putInt(getCurrentRoundKey(lpid), 0);
            prefs.remove(getSavedDataKey(lpid));
        }
        List<PFDLevelPack> pfdLP = getLevelPacksFor(false, false).getPfdPacks();
        if(pfdLP != null){
            for (PFDLevelPack levelPack : pfdLP) {
                String lpid = levelPack.getId();
                prefs.putInt(getCurrentRoundKey(lpid), 0);
                prefs.remove(getSavedDataKey(lpid));
            }
        }
        prefs.commit();
    }

    /**
     * Clears one pack's round and saved data; returns whether the commit succeeded.
     */
    public boolean resetLevelPackProgress(String levelPackId) {
        SharedPreferences.Editor prefs = preferences.edit();
        prefs.putInt(getCurrentRoundKey(levelPackId), 0);
        prefs.remove(getSavedDataKey(levelPackId));
        return prefs.commit();
    }

    /**
     * Frees storage for a downloaded pack: only packs that are embedded in neither the bundled nor
     * the active list are touched. Returns true only when the directory was deleted and the
     * progress reset committed.
     */
    public boolean recycleLevelPack(String levelPackId) {
        if (!isEmbedded(levelPackId) && !isEmbeddedPack(levelPackId)) {
            File distDir = AppUtils.getStorageDir(TemplateApplication.appContext);
            if (distDir == null) {
                Log.e("acme_tmplt_old", "cannot getFilesDir in recycleGame levelPackId:" + levelPackId);
                return false;
            }
            File levelDir = new File(distDir, levelPackId);
            // No directory means nothing to delete, and the method then returns false without
            // touching progress.
            if (levelDir.isDirectory()) {
                try {
                    FileUtils.deleteDirectory(levelDir);
                    return resetLevelPackProgress(levelPackId);
                } catch (IOException e) {
                    Log.e("acme_tmplt_old", "cannot getFilesDir in recycleGame levelPackId:" + levelPackId + " levelPackDir" + levelDir);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Parses with the subclass's Gson type so the generic game data inside gets its concrete
     * class.
     */
    public static GameVersion parseGameVersion(FTCGameLikeApplication app, String json){
        return (GameVersion) app.gson.fromJson(json,app.getGameVersionType());
    }

    public boolean hasSavedData(String levelPackId) {
        return getSavedData(levelPackId) != null;
    }

    public String getSavedData(String levelPackId) {
        return preferences.getString(getSavedDataKey(levelPackId), null);
    }

    /**
     * Purchase is stored as "<id>_purchase"; getLevelPacksFor keeps deprecated packs when this
     * flag is set.
     */
    public void setPurchased(String levelPackId) {
        preferences.edit().putBoolean(levelPackId + "_purchase", true).commit();
    }

    public boolean isPurchased(String levelPackId) {
        return preferences.getBoolean(levelPackId + "_purchase", false);
    }

    /**
     * True until disableMoreLevelsAnnouncement stores false, and only while the subclass enables
     * the feature.
     */
    public boolean shouldAnnounceMoreLevels() {
        return preferences.getBoolean("announce_more_levels", true) && isMoreLevelsEnabled();
    }

    public void disableMoreLevelsAnnouncement() {
        preferences.edit().putBoolean("announce_more_levels", false).commit();
    }

    /**
     * Inner class pairing parsed levels with their directory; directory is null for packs read
     * from assets, and levels can be null when parsing failed.
     */
    public class LevelsContainer<L extends ILevel>{
        public Levels<L> levels;
        public File directory;

        public LevelsContainer(Levels<L> levels, File directory) {
            this.levels = levels;
            this.directory = directory;
        }
    }

    public LevelsContainer<L> getLevelsContainer(String levelPackId) {
        return loadLevelsContainer(levelPackId, false);
    }

    /**
     * Returns 0 when there is no container, no parsed levels or no level list.
     */
    public int getLevelCount(String levelPackId) {
        LevelsContainer<L> levels = getLevelsContainer(levelPackId);
        return levels != null && levels.levels != null && levels.levels.getLevels() != null ? levels.levels.getLevels().size() : 0;
    }

    /**
     * True both when nothing was loaded and when a file was found but its levels did not parse.
     */
    public boolean hasNoLevels(String levelPackId) {
        LevelsContainer<L> levelsContainer = getLevelsContainer(levelPackId);
        return levelsContainer == null || levelsContainer.levels == null;
    }

    /**
     * A pack counts as unzipped only when its directory holds the levels file, not merely when the
     * directory exists.
     */
    public boolean hasUnzippedData(String levelPackId) {
        File distDir = AppUtils.getStorageDir(TemplateApplication.appContext);
        if (distDir == null) {
            return false;
        }
        File levelDir = new File(distDir, levelPackId);
        return levelDir.isDirectory() && new File(levelDir, getLevelsFileName()).isFile();
    }

    // 0: nothing to update, 1: the available pack version differs from the stored one,
    // -1: no pack info and no network to get it
    public int getPackUpdateStatus(String levelPackId) {
        // Embedded packs never need an update. A pack missing from savedLevelPacks gives -1
        // without network and 0 with it.
        if (isEmbedded(levelPackId)) {
            return 0;
        }
        LevelPack levelPack = getOptionalPack(levelPackId);
        if (levelPack == null) {
            if (!NetworkUtil.isNetworkOn(NetworkUtil.getConnectivityStatus(this))) {
                return -1;
            }
            return 0;
        }
        LevelsContainer<L> levelsContainer = getLevelsContainer(levelPackId);
        // Any version mismatch counts as an update, and so does missing local data; e.g. saved
        // version 3 against files at 2 gives 1.
        if (levelsContainer != null && levelsContainer.levels != null && levelPack.getVersion() == levelsContainer.levels.getVersion()) {
            return 0;
        }
        return 1;
    }

    public boolean needsUpdate(String levelPackId) {
        return getPackUpdateStatus(levelPackId) == 1;
    }

    /**
     * Takes the number after the last underscore: "pack_12" gives 12, while "pack" or "pack_x"
     * give 0.
     */
    public int getPackNumber(String levelPackId) {
        String[] parts = levelPackId.split("_");
        if (parts.length > 1) {
            try {
                return Integer.parseInt(parts[parts.length - 1]);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Returns null when no pack data is found or readable. For a container, levels can still be
     * null: a downloaded pack's plain JSON that fails to parse, or an embedded pack's plain asset
     * that fails to parse, yields a container with null levels. With allowFromCache a cached copy
     * next to the levels file is tried first, and the decode path always falls back to plain JSON.
     */
    public LevelsContainer<L> loadLevelsContainer(String levelPackId, boolean allowFromCache) {
        // Non-embedded packs are read from <storage dir>/<levelPackId>/<levels file name>;
        // embedded packs come from assets in the else branch.
        if(!isEmbedded(levelPackId)){
            final File distDir = AppUtils.getStorageDir(TemplateApplication.appContext);
            if (distDir == null){
                return null;
            } else {
                final File levelDir = new File(distDir,levelPackId);
                if (!levelDir.isDirectory()) {
                    return null;
                } else {
                    final File levelFile = new File(levelDir, getLevelsFileName());
                    if (!levelFile.isFile()) {
                        return null;
                    } else {
                        Levels levels;
                        try {
                            // The cached copy and the decode path are used only when rewards are
                            // enabled; otherwise the file is read as plain JSON.
                            if (isRewardEnabled()) {
                                if(allowFromCache) {
                                    File levelPackSDFile = new File(levelDir, getLevelPackSDFileName());
                                    if (levelPackSDFile.isFile()) {
                                        String lpSdJson = FileUtils.readFileToString(levelPackSDFile);
                                        try {
                                            levels = (Levels) gson.fromJson(lpSdJson, getLevelsType());
                                            return new LevelsContainer<L>(levels, levelDir);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                byte[] levelFileBytes = FileUtils.readFileToByteArray(levelFile);
                                // Example: a 2000-byte file gives checksum0Upper 12 and
                                // checksum0Lower 10; the payload uses getDecodeKey at 12 with
                                // charset argument 13, the decode charset uses getDecodeKey at 10
                                // with 14, and the final string charset uses getDecodeKey at 11
                                // after the decrement, with 10.
                                int checksum0Upper = levelFileBytes.length > 1024 ? 12 : 11;
                                try{
                                    int checksum0Lower = checksum0Upper - 2;
                                    String decodeKeyDst = EncryptedUriLoader.buildPayload(levelPackId, getDecodeKey(levelFileBytes, checksum0Upper), AppUtils.chooseCharset(levelPackId, getDecodeKey(levelFileBytes, checksum0Upper), checksum0Upper+1));
                                    byte[] decodedLevelBytes = decodeLevelData(levelFileBytes, decodeKeyDst, AppUtils.chooseCharset(levelPackId, getDecodeKey(levelFileBytes, checksum0Lower), checksum0Upper+2));
                                    String lvlsJson = new String(decodedLevelBytes, AppUtils.chooseCharset(levelPackId, getDecodeKey(levelFileBytes, --checksum0Upper), checksum0Lower));
                                    levels = (Levels) gson.fromJson(lvlsJson, getLevelsType());
                                }catch (Exception e){
                                    // fall back to reading the file as plain json
                                    String levelLvlsJson = FileUtils.readFileToString(levelFile);
                                    try {
                                        levels = (Levels) gson.fromJson(levelLvlsJson, getLevelsType());
                                    } catch (Exception ee) {
                                        return null;
                                    }
                                }
                            } else {
                                String lvlsJson = FileUtils.readFileToString(levelFile);
                                try {
                                    levels = (Levels) gson.fromJson(lvlsJson, getLevelsType());
                                } catch (Exception e) {
                                    // Parse failure here still returns a container, with null
                                    // levels, which callers test separately.
                                    levels = null;
                                }
                            }
                        } catch (IOException e) {
                            return null;
                        }

                        // Reached after the decode path, the plain JSON fallback or the non-reward
                        // read; IOException from reading returns null above instead.
                        return new LevelsContainer<L>(levels, levelDir);
                    }
                }
            }
        } else {
            LevelsContainer<L> levelsContainer;
            try {
                // For embedded packs the asset path is "<levelPackId>/<levels file>", or the bare
                // file name for the null default pack.
                if (!isRewardEnabled()) {
                    final String jsonName = levelPackId == null ? getLevelsFileName(): levelPackId+"/"+getLevelsFileName();
                    String levelLvlsJson = AppUtils.readAsset(this, jsonName);
                    try {
                        levelsContainer = new LevelsContainer<L>((Levels<L>) gson.fromJson(levelLvlsJson, getLevelsType()), null);
                    } catch (Exception e){
                        levelsContainer = new LevelsContainer<L>(null, null);
                    }
                } else {
                    // The cached copy is read from assets here, and any failure falls through to
                    // the decode path.
                    if(allowFromCache) {
                        final String jsonName = levelPackId == null ? getLevelPackSDFileName() : levelPackId + "/" + getLevelPackSDFileName();
                        String lpSdJson = AppUtils.readAsset(this, jsonName);
                        Levels<L> cachedLevels;
                        try {
                            cachedLevels = (Levels<L>) gson.fromJson(lpSdJson, getLevelsType());
                            return new LevelsContainer<L>(cachedLevels, null);
                        } catch (Exception ee) {
                        }
                    }
                    String jsonName = levelPackId == null ? getLevelsFileName(): levelPackId+"/"+getLevelsFileName();
                    InputStream inputStream = null;
                    byte[] levelFileBytes = null;
                    try {
                        inputStream = getAssets().open(jsonName);
                        // The whole asset is read in one call sized by available(); any failure
                        // leaves levelFileBytes null.
                        levelFileBytes = new byte[inputStream.available()];
                        inputStream.read(levelFileBytes);
                        inputStream.close();
                    } catch (Exception e) {
                        levelFileBytes = null;
                    }
                    // Threshold here is 2048: a 3000-byte asset gives 11, a 1500-byte one 10; with
                    // 10, checksum0Higher is 12 and the last charset uses getDecodeKey at 9 after
                    // the decrement.
                    int checksum0Upper = 10;
                    if (levelFileBytes.length > 2048) {
                        checksum0Upper += 1;
                    }
                    try{
                        int checksum0Higher = checksum0Upper + 2;
                        String decodeKeyDst = EncryptedUriLoader.buildPayload(levelPackId, getDecodeKey(levelFileBytes, checksum0Upper), AppUtils.chooseCharset(levelPackId, getDecodeKey(levelFileBytes, checksum0Upper), checksum0Upper));
                        byte[] decodedLevelBytes = decodeLevelData(levelFileBytes, decodeKeyDst, AppUtils.chooseCharset(levelPackId, getDecodeKey(levelFileBytes, checksum0Higher), checksum0Higher));
                        String lvlsJson = new String(decodedLevelBytes, AppUtils.chooseCharset(levelPackId, getDecodeKey(levelFileBytes, --checksum0Upper), checksum0Higher));
                        levelsContainer = new LevelsContainer<L>((Levels<L>) gson.fromJson(lvlsJson, getLevelsType()), null);
                        return levelsContainer;
                    }catch (Exception e){
                        // fall back to reading the asset as plain json
                    }

                    // Plain JSON fallback for the asset; unlike the non-reward branch, a parse
                    // failure here returns null rather than a container with null levels.
                    String levelLvlsJson = AppUtils.readAsset(this, jsonName);
                    try {
                        levelsContainer = new LevelsContainer<L>((Levels<L>) gson.fromJson(levelLvlsJson, getLevelsType()), null);
                    } catch (Exception e){
                        levelsContainer = null;
                    }
                }

                return levelsContainer;
            }catch (Exception e){
                return null;
            }
        }

    }

    /**
     * Same as buildRounds, but reads the saved state itself through getLevelPackSD, which is never
     * null.
     */
    public List<Round<L, LSD>> getRounds(String levelPackId){
        LevelsContainer<L> levelsContainer = getLevelsContainer(levelPackId);
        if (levelsContainer == null)
            return null;
        if (levelsContainer.levels == null)
            return null;
        final LevelPackSD levelPackSD = getLevelPackSD(levelPackId);
        ArrayList<Round<L, LSD>> result = new ArrayList<Round<L, LSD>>();
        int index = 0;
        for (L level : levelsContainer.levels.getLevels())
        {
            final LSD levelSD = getLevelSD(level);
            final LSD savedSD = (LSD)levelPackSD.getLevelSD(index, levelSD);
            result.add(new Round<L, LSD>(index, level, levelsContainer.directory, savedSD));
            index++;
        }
        return result;
    }

    /**
     * Unlike isEmbedded, looks in the active list, so packs added by a server update count here;
     * recycleLevelPack requires both checks to be false.
     */
    public boolean isEmbeddedPack(String levelPackId) {
        if(levelPackId == null)
            return true;
        LevelPack lp = levelPacks == null ? null: levelPacks.getAnyPack(levelPackId);
        return lp != null && lp.isEmbedded();
    }

    public void setLevelPacks(LevelPacks levelPacks) {
        this.levelPacks = levelPacks;
    }

    /**
     * Without filtering this returns the active list itself, so callers must not change it.
     * withoutDeprecated drops terminated packs always and deprecated ones unless purchased;
     * forShow then filters regular packs by category when a purchase manager exists.
     */
    public LevelPacks getLevelPacksFor(boolean withoutDeprecated, boolean forShow) {
        LevelPacks filtered;
        if(withoutDeprecated){
            List<LevelPack> filteredList = new ArrayList<LevelPack>();
            for (LevelPack lp : levelPacks.getLevelPacks()) {
                if(lp.isTerminate()){
                    continue;
                }
                if(!lp.isDeprecate() || isPurchased(lp.getId())) {
                    filteredList.add(lp);
                }
            }
            List<PFDLevelPack> pfdFilteredList = new ArrayList<PFDLevelPack>();
            List<PFDLevelPack> pfdPacks = levelPacks.getPfdPacks();
            if(pfdPacks != null)
            for (PFDLevelPack lp : pfdPacks) {
                if(lp.isTerminate()){
                    continue;
                }
                if(!lp.isDeprecate() || isPurchased(lp.getId())) {
                    pfdFilteredList.add(lp);
                }
            }
            filtered = new LevelPacks(filteredList, pfdFilteredList);
        }else{
            filtered = levelPacks;
        }
        if(forShow){
            ItemStore purchaseManager = getPurchaseManager();
            if(purchaseManager != null){
                // Copies the lists first when no filtering happened, so setLevelPacks below
                // changes the copy and not the active list.
                if(filtered == levelPacks){
                    filtered = new LevelPacks(new ArrayList<LevelPack>(levelPacks.getLevelPacks()),levelPacks.getPfdPacks() == null ? new ArrayList<PFDLevelPack>() : new ArrayList<PFDLevelPack>(levelPacks.getPfdPacks()));
                }
                Identifiable filterCategory = getLevelPackFilterCategory();
                List<LevelPack> levelPacks = filtered.getLevelPacks();
                // Only regular packs are category-filtered; PFD packs pass through, and the local
                // levelPacks hides the field of the same name.
                levelPacks = ((StarsCategoryFilter) purchaseManager).filterItems(filterCategory, levelPacks);
                filtered.setLevelPacks(levelPacks);
            }
        }
        return filtered;
    }

    public int getLevelPackCount(boolean withoutDeprecated, boolean forShow) {
        return getLevelPacksFor(withoutDeprecated, forShow).size();
    }

    public int getPfdPackCount(boolean withoutDeprecated, boolean forShow) {
        return getLevelPacksFor(withoutDeprecated, forShow).pfdSize();
    }

    public PFDLevelPack getPfdPack(String levelPackId, boolean withoutDeprecated, boolean forShow) {
        return getLevelPacksFor(withoutDeprecated, forShow).getPFDPack(levelPackId);
    }

    public LevelPack getLevelPack(String levelPackId, boolean withoutDeprecated, boolean forShow) {
        return getLevelPacksFor(withoutDeprecated, forShow).getPack(levelPackId);
    }

    /**
     * Null when no saved list has been set.
     */
    public LevelPack getOptionalPack(String optionalPackId) {
        if(savedLevelPacks == null)
            return null;
        return savedLevelPacks.getAnyPack(optionalPackId);
    }

    public int getFinishedCount(String levelPackId) {
        LevelPackSD<LSD> levelPackSD = getLevelPackSD(levelPackId);
        if(levelPackSD == null)
            return 0;
        return levelPackSD.getFinnishedCount();
    }

    public int getStarsForPack(LevelPack levelPack) {
        if(levelPack == null)
            return 0;
        return computeStars(levelPack, getLevelPackSD(levelPack.getId()));
    }

    /**
     * Stars come only from a pack completed for its level count, mapped from progress: at least
     * 0.93 gives 3, 0.65 gives 2, 0.29 gives 1; e.g. 0.7 gives 2 and 0.2 gives 0.
     */
    public int computeStars(LevelPack levelPack, LevelPackSD<LSD> levelPackSD) {
        if(levelPack == null)
            return 0;
        int stars = 0;
        if(levelPackSD != null && levelPackSD.isCompleted(levelPack.getLevelCount())){
            float progress = levelPackSD.getProgress(getProgressType());
            if (progress >= 0.93f){
                stars = 3;
            }else if (progress >= 0.65f){
                stars = 2;
            }else if (progress >= 0.29f){
                stars = 1;
            }
        }
        return stars;
    }


    /**
     * Sums stars over regular packs that are neither terminated nor deprecated-and-unpurchased,
     * with no category filtering; PFD packs never count.
     */
    public int getTotalStars() {
        int result = 0;
        List<LevelPack> levelPacks = getLevelPacksFor(true, false).getLevelPacks();
        for (LevelPack levelPack : levelPacks) {
            result += getStarsForPack(levelPack);
        }
        return result;
    }

    /**
     * Assembles the name from literal fragments, with the last one passed through
     * TemplateApplication.reverse; which fragments are used depends on whether random2 exists.
     */
    public String getLevelsFileName(){
        return (random2 == null ? "txt" : "in") + "fo" + (random2 == null ? "/" : ".") + TemplateApplication.reverse(random2 == null ? "cod" : "nosj");
    }

    /**
     * Built like getLevelsFileName with one differing middle fragment, so the cached copy sits
     * beside the levels file in the same directory.
     */
    public String getLevelPackSDFileName(){
        return (random2 == null ? "txt" : "in") + "fo" + (random2 == null ? "/" : "m.") + TemplateApplication.reverse(random2 == null ? "cod" : "nosj");
    }

    /**
     * Its length is the count of characters decodeLevelData skips after each full line.
     */
    public String getNewlineSeparator() {
        return random2 == null ? "\n" : "\n\r";
    }
    /**
     * Set in onCreate and never cleared; beyond making download ids it selects the variants in
     * getPadSize, getNewlineSeparator and both file-name methods.
     */
    public Random random2;

    /**
     * Looks the pack up only among non-terminated, non-deprecated-or-purchased regular packs,
     * giving 0 when it is filtered out or unknown.
     */
    public int getPackStars(String packId){
        LevelPack levelPack = getLevelPacksFor(true, false).getPack(packId);
        return levelPack == null ? 0 : getStarsForPack(levelPack);
    }

    /**
     * Returns apps to promote: entries with a package id that is not installed and not yet
     * rewarded, in list order, up to maxCount. The result is null, not empty, when nothing
     * matches; with maxCount 0 or less the first match still gets in before the size check returns
     * it.
     */
    public List<MoreLevelsInfo> chooseMoreLevelsInfo(List<MoreLevelsInfo> moreLevelsInfos, int maxCount) {
        List<MoreLevelsInfo> result = null;
        if (moreLevelsInfos == null) {
            return null;
        }
        for (MoreLevelsInfo info : moreLevelsInfos) {
            String packageId = info.getPackageId();
            // Entries with no package id or an installed app are skipped without logging.
            if (packageId != null && !packageId.isEmpty() && !isAppInstalled(packageId)) {
                Exception error = null;
                RewardMarker rewardManager = null;
                try {
                    rewardManager = getAdManager().getRewardManager();
                } catch (Exception e) {
                    error = e;
                }
                if (error == null) {
                    RewardManager manager = (RewardManager) rewardManager;
                    try {
                        // A successful check always continues the loop, so the log line below runs
                        // only after an exception.
                        if (manager.isNotYetRewarded(packageId)) {
                            if (result == null) {
                                result = new ArrayList<MoreLevelsInfo>();
                            }
                            result.add(info);
                            if (result.size() >= maxCount) {
                                return result;
                            }
                        }
                        continue;
                    } catch (Exception e) {
                        error = e;
                    }
                }
                // Failures are logged per entry and the loop goes on, so one bad entry does not
                // stop the others.
                Log.e("acme_tmplt_old", "FTCGameLikeApplication chooseMoreLevelsInfo moreLevelsInfos:" + moreLevelsInfos + " packageId:" + packageId + " e:" + error, error);
            }
        }
        return result;
    }

    /**
     * Returns a fixed literal for this template.
     */
    @Override
    public String getCompanyName() {
        return "acmestudio";
    }
}
