/*
 * Lists the level packs and acts on taps. Each tap leads to an info, purchase, download or confirm
 * dialog, or straight into the game screen once the current pack id is set. The pack list is
 * fetched from the server only while the network is on. It is fetched when a new packs version
 * exists and either nothing is saved or the cache has aged out, or when saved packs lack their Pfd
 * list. The same check runs on create, on network return and on version load. onCreate registers
 * the activity with the application as list screen, network observer and version listener, and
 * onDestroy undoes each. The banner ad follows onStart and onStop.
 */
package com.brirelin.template.ftclike;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import ads.manager.BannerManager;

import app.dialog.RunnableClickListener;
import app.dialog.RunnableOkListener;
import app.dialog.RunnableDialogListener;
import app.zallavio.ui.LevelPackAdapter;
import app.zallavio.ui.LevelPacksCallback;
import app.zallavio.ui.PackInfoDialogListener;
import ui.pack.pfd.PfdPackCheckRunnable;
import app.zallavio.ui.PurchaseDialogListener;
import app.zallavio.ui2.DownloadInfo;

import com.flurry.android.FlurryAgent;
import com.bravaren.template.TemplateApplication;
import com.brirelin.common.Constants;
import com.brirelin.common.IVersionListener;
import com.brirelin.common.network.INetworkStatusObserver;
import com.brirelin.common.network.NetworkUtil;
import com.brirelin.common.rest.RestProvider;
import com.brirelin.common.rest.RestUtils;
import com.brirelin.template.zallavio.ALevelPackActivity;
import com.brirelin.template.zallavio.storage.LevelPack;
import com.brirelin.template.zallavio.storage.LevelPacks;

import java.util.HashMap;
import java.util.Map;

public class FTCGameLikeLevelPackActivity extends
        ALevelPackActivity implements INetworkStatusObserver, IVersionListener {

    /**
     * Starting at 0 makes isCacheExpired true on the first check, because the current time is far
     * more than 120000 ms after the epoch.
     */
    public long lastFetchTime = 0;
    /**
     * Static, so one value is shared by every instance of this screen.
     */
    public static long lastPackUpdate = 0;
    public static long requestCount = 0;

    public BannerManager bannerAd;

    public LevelPackAdapter levelPackAdapter;

    public final void refreshPacksIfNeeded() {

        // Nothing is requested while offline; networkStatusChanged runs this check again once the
        // network returns.
        if (NetworkUtil.isNetworkOn(NetworkUtil.getConnectivityStatus(getSimpleApplication()))) {
            if (getSimpleApplication().hasNewLevelPacksVersion() && (getSimpleApplication().getSavedLevelPacks() == null || isCacheExpired())) {
                requestLevelPacks();
            } else {
                // Even without a new version, saved packs with no Pfd list trigger a fetch.
                LevelPacks packs = getSimpleApplication().getLevelPacksFor(false, false);
                if (packs != null && packs.getPfdPacks() == null) {
                    requestLevelPacks();
                }
            }
        }
    }

    // level packs are refetched at most every two minutes
    public final boolean isCacheExpired() {
        return System.currentTimeMillis() - lastFetchTime > 120000L;
    }

    public final void requestLevelPacks() {
        RestProvider.getInstance().callRestRequest(
                RestUtils.getRestCmd("levelpacks", getSimpleApplication().getServerChooser(),
                        getSimpleApplication().getRequestDebugInfo(requestCount++)),
                new LevelPacksCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSimpleApplication().setLevelListActivity(this);
        getSimpleApplication().addNetworkStatusObserver(this);
        getSimpleApplication().addVersionListener(this);

        // Offline with the stored packs version equal to the current one, the screen only warns
        // and skips the refresh.
        if (!NetworkUtil.isNetworkOn(NetworkUtil.getConnectivityStatus(getSimpleApplication()))
                && getSimpleApplication().getStoredGameVersion().getLevelPacksVersion() == getSimpleApplication().getLevelPacksVersionCode()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
            alert.setTitle(getString(com.brirelin.common.R.string.warning));
            alert.setMessage(getString(com.brirelin.common.R.string.no_network_connection));
            alert.setPositiveButton(getString(R.string.ok), new RunnableOkListener(null));
            alert.show();
        } else {
            refreshPacksIfNeeded();
        }

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_layout);
        bannerAd = new BannerManager(this, adLayout, Constants.AD_WHERE.LEVEL_PACKS_LIST_BANNER,
                getSimpleApplication().getAdManager());
        // The banner becomes an ad manager listener here and is removed in onDestroy, before the
        // network and version listeners.
        getSimpleApplication().getAdManager().addAdVarListener(bannerAd);
    }

    @Override
    public void onDestroy() {
        getSimpleApplication().setLevelListActivity(null);
        if (levelPackAdapter != null) {
            levelPackAdapter.clearImageCache();
        }

        bannerAd.onDestroy();

        getSimpleApplication().getAdManager().removeAdVarListener(bannerAd);

        getSimpleApplication().removeNetworkStatusObserver(this);
        getSimpleApplication().removeVersionListener(this);

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        getSimpleApplication().checkDownloadedNotUnzipped();
        initHeader();

        // createAdapter builds the adapter lazily on first use and reuses it, so each resume
        // refreshes the same list with the updated star header.
        createAdapter().notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();

        bannerAd.onResume();
        // The banner is resumed on every start and unloaded in onStop.
        bannerAd.manageBanner(null);
    }

    @Override
    public void onStop() {
        bannerAd.unloadBanner();
        super.onStop();
    }

    @Override
    public FTCGameLikeApplication getSimpleApplication() {
        return (FTCGameLikeApplication) getApplication();
    }

    @Override
    public void onLevelPackDownloaded(DownloadInfo downloadInfo) {
        createAdapter().notifyDataSetChanged();

        // The toast appears only when the application can return the downloaded pack; the list is
        // refreshed either way.
        LevelPack levelPack = getSimpleApplication().getLevelPack(downloadInfo.levelPackId, true, false);
        if (levelPack != null) {
            Toast.makeText(
                    getActivity(),
                    String.format(getString(R.string.level_pack_downloaded),
                            getSimpleApplication().getLevelPackTitle(levelPack, levelPack.getDesc())), Toast.LENGTH_LONG)
                    .show();
        }
    }

    public void showConfirmDialog(String title, String message, Runnable pos, Runnable neg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(title);
        alert.setMessage(message);
        // A null runnable is passed on as is to the listener for either button.
        alert.setNegativeButton(getString(com.brirelin.common.R.string.cancel), new RunnableClickListener(neg));
        alert.setPositiveButton(getString(com.brirelin.common.R.string.continue_text), new RunnableDialogListener(pos));
        alert.show();
    }

    public void showInfoDialog(String title, String message, Runnable pos) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setPositiveButton(getString(com.brirelin.common.R.string.continue_text), new RunnableOkListener(pos));
        alert.show();
    }

    public void showPackDialog(LevelPack levelPack, String title, String msg) {
        String levelPackId = levelPack.getId();
        Runnable posRunnable = new PackInfoDialogListener(this, levelPackId, levelPack, title);
        showConfirmDialog(title, msg, posRunnable, null);
    }

    @Override
    public void onLevelItemClick(View view, int id) {
        try {
            // The click id is an index into the pack list returned for these flags; a bad index is
            // caught below and logged.
            LevelPacks levelPacks = getSimpleApplication().getLevelPacksFor(true, true);
            LevelPack levelPack = levelPacks.getLevelPacks().get(id);
            String levelPackId = levelPack.getId();

            boolean isEmbedded = getSimpleApplication().isEmbedded(levelPackId);
            boolean embeddedPack = getSimpleApplication().isEmbeddedPack(levelPackId);

            Map<String, String> levelParams = new HashMap<String, String>();
            levelParams.put("zallaVioId", levelPackId);
            FlurryAgent.logEvent("ClickZallaVio", levelParams);
            Runnable pos = null;
            String title;
            String msg;
            // Locked example: threshold 30 with 12 stars shows the locked message filled with 30
            // and 12, unless downloads are forced.
            int totalStars = getSimpleApplication().getTotalStars();
            int starsToUnlock = levelPack.getStarThreshold();
            if (levelPack.isUnderConstruction()) {
                title = getString(R.string.info);
                msg = getString(R.string.under_construction_message);
                showInfoDialog(title, msg, pos);
            } else if (totalStars < starsToUnlock && !getSimpleApplication().isDownloadForced()) {
                title = getString(R.string.locked_message_short);
                msg = String.format(getString(R.string.wanna_unlock_message_2), starsToUnlock, totalStars);
                showInfoDialog(title, msg, pos);
            } else {
                // An embedded pack that is not under construction opens the game screen directly.
                // The pack id is set first because the game screen reads it to load its rounds.
                if (isEmbedded) {
                    if (getSimpleApplication().isUnderConstruction(levelPackId)) {
                        Runnable posAction = new PurchaseDialogListener(this);
                        title = getString(R.string.start_package);
                        msg = getString(R.string.play_message);
                        showConfirmDialog(title, msg, posAction, pos);
                    } else {
                        getSimpleApplication().setCurrentLevelPackId(levelPackId);
                        Intent intent = new Intent(getActivity(), TemplateApplication.instance.getGameActivityClass());
                        // NEW_TASK together with CLEAR_TOP removes activities above an existing
                        // game screen in the stack rather than stacking a second one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else if (embeddedPack) {
                    Runnable posAction = new PurchaseDialogListener(this);
                    title = getString(R.string.start_package);
                    msg = getString(R.string.play_message);
                    showConfirmDialog(title, msg, posAction, pos);
                } else {
                    // !isPurchased
                    if (!getSimpleApplication().isPurchased(levelPackId)) {
                        title = getString(R.string.language_pack_price);
                        msg = String.format(getString(R.string.purchase_language_pack_message),
                                getSimpleApplication().getLevelPackTitle(levelPack, levelPack.getDesc()));
                        showPackDialog(levelPack, title, msg);
                    } else {
                        // With unzipped data, an empty level set asks to continue the download and
                        // a needed update asks to start over. Only a complete, current pack
                        // launches the game.
                        if (getSimpleApplication().hasUnzippedData(levelPackId)) {
                            if (getSimpleApplication().hasNoLevels(levelPackId)) {
                                title = getString(R.string.continue_download);
                                msg = getString(R.string.not_all_levels_loaded_continue);
                                showPackDialog(levelPack, title, msg);
                            } else if (getSimpleApplication().needsUpdate(levelPackId)) {
                                title = getString(R.string.start_new_game);
                                msg = getString(R.string.start_new_level_pack_message);
                                showPackDialog(levelPack, title, msg);
                            } else {
                                getSimpleApplication().setCurrentLevelPackId(levelPackId);
                                Intent intent = new Intent(getActivity(), TemplateApplication.instance.getGameActivityClass());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        } else {
                            // An earlier download with nothing unzipped counts as failed and
                            // offers a check runnable; no download at all offers to start one.
                            if (getSimpleApplication().hasDownload(levelPackId)) {
                                title = getString(R.string.download_failed);
                                msg = getString(R.string.download_failed_msg);

                                PfdPackCheckRunnable packPurchaseListener =
                                        new PfdPackCheckRunnable(this, levelPackId);
                                showConfirmDialog(title, msg, packPurchaseListener, null);
                            } else {
                                title = getString(R.string.start_download);
                                msg = getString(R.string.start_pack_message);
                                showPackDialog(levelPack, title, msg);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the lookups or dialogs is logged with the clicked position
            // instead of crashing the screen.
            Log.e("varrav_tmplt_old", "onClick position:" + id + " e:" + e, e);
        }
    }

    @Override
    public void networkStatusChanged(NetworkUtil.NetworkType networkType) {
        if (NetworkUtil.isNetworkOn(networkType)) {
            refreshPacksIfNeeded();
        }
    }

    @Override
    public BaseAdapter createAdapter() {
        if (levelPackAdapter == null) {
            levelPackAdapter = new LevelPackAdapter(getSimpleApplication(), this, getLayoutInflater());
        }
        return levelPackAdapter;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_level_pack_list);
    }

    @Override
    public void initHeader() {
        if (titleView != null) {
            // The header shows the total star count as plain text, refreshed on each resume.
            titleView.setText(String.valueOf(getSimpleApplication().getTotalStars()));
        }
    }

    @Override
    public void versionLoaded() {
        refreshPacksIfNeeded();
    }
}
