/*
 * Runs the game's main menu screen: it wires the menu, title, logo and game-title taps to click
 * listeners, keeps a notice area up to date, and consults a self-promo exit manager before closing
 * on a back press. manageNotice runs on each resume and again when a version load completes. It
 * first hides the notice views, then shows either a new-version or a new-level-packs notice, plus
 * one promo message picked at random by weight. getPromoWeight supplies those weights by filtering
 * on locale, installed packages and reward state. The random generator and the exit manager are
 * created in onCreate and must exist before manageNotice or onBackPressed run; the version
 * listener registered there is removed in onDestroy.
 */
package com.brirelin.template.ftclike;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ads.manager.RewardManager;
import ads.manager.SelfPromoManager;
import app.core.levelpack.ui.CancelActionListener;
import app.core.levelpack.ui.FooterClickListener;
import app.core.levelpack.ui.InstallActionListener;
import app.core.levelpack.ui.MenuButtonClickListener;
import app.core.levelpack.ui.MoreLevelsDialogListener;
import app.core.levelpack.ui.NewGameVersionClickListener;
import app.core.levelpack.ui.NewLevelPacksClickListener;
import app.zallavio.ui.OpenLinkClickListener;
import app.core.levelpack.ui.PromoClickListener;
import app.ui.packs.TitleTapListener;

import com.brirelin.common.Constants;
import com.brirelin.common.IVersionListener;
import com.brirelin.common.ads.storage.v2.AdPartLoc;
import com.brirelin.common.consent.IConsentUpdateStatusListener;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.common.storage.GameVersion;
import com.brirelin.common.storage.PromoMessage;
import com.brirelin.template.ASimpleMainActivity;


import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class FTCGameLikeMainActivity extends ASimpleMainActivity<FTCGameLikeLevelPackActivity> implements IVersionListener, IConsentUpdateStatusListener {
    /**
     * Looked up and hidden in onCreate; null when the layout has no close button.
     */
    public ImageButton closeButton;
    /**
     * Created in onCreate and set to null in onDestroy, so onBackPressed depends on it existing
     * between those two calls.
     */
    public SelfPromoManager exitDialog;

    /**
     * Seeded from the clock in onCreate; here it draws the promo pick in manageNotice.
     */
    public Random random;

    public int titleTapCount;

    /**
     * Called through the consent listener registered in onResume and removed in onPause, so it
     * only reaches this activity while it is resumed.
     */
    @Override
    public void consentStatusUpdated() {
        getSimpleApplication().tryToCallDialogAdConsent(this);
    }

    @Override
    public void refreshPromoState() {
        getSimpleApplication().setCurrentLevelPackId(null);
    }

    @Override
    public void setMainLayout()
    {
        setContentView(R.layout.activity_main);
    }

    public Class<FTCGameLikeLevelPackActivity> getLevelPackActivityClass()
    {
        return FTCGameLikeLevelPackActivity.class;
    }

    /**
     * Safe to call repeatedly: every call rebuilds the notice area from the application's current
     * state.
     */
    public void manageNotice()
    {
        updateResourcesLocale();
        ImageButton noticeButton = (ImageButton)findViewById(R.id.ibNotice);
        TextView noticeMessage = (TextView)findViewById(R.id.tvPurchased);
        TextView noticeTextCom = (TextView)findViewById(R.id.noticeTextCom);
        // Each call starts from hidden views with no listeners, so a notice shown by an earlier
        // call disappears once its condition no longer holds.
        noticeButton.setVisibility(View.INVISIBLE);
        noticeMessage.setVisibility(View.INVISIBLE);
        noticeTextCom.setVisibility(View.INVISIBLE);
        noticeButton.setOnClickListener(null);
        noticeTextCom.setOnClickListener(null);
        // A new game version takes priority; the level-pack notice shows only when there is no new
        // game version.
        if(getSimpleApplication().hasNewGameVersion()) {
            noticeButton.setVisibility(View.VISIBLE);
            noticeMessage.setVisibility(View.VISIBLE);
            noticeMessage.setText(R.string.new_game_version);
            noticeButton.setOnClickListener(new NewGameVersionClickListener(this));
        }
        else if(getSimpleApplication().hasNewLevelPacksVersion()) {
            noticeButton.setVisibility(View.VISIBLE);
            noticeMessage.setVisibility(View.VISIBLE);
            noticeMessage.setText(R.string.new_level_packs_notice);
            noticeButton.setOnClickListener(new NewLevelPacksClickListener(this));
        }
        GameVersion gameVersion = getSimpleApplication().getLatestGameVersion();
        if (gameVersion != null) {
            String locale = LocaleUtils.getLocale(getSimpleApplication());
            List<PromoMessage> promoMessages = gameVersion.getPromoMessages();
            // The same process value goes to both weight passes below, so both passes apply the
            // same process rule.
            Constants.NOT_REWARDABLE_PROCESS process = Constants.NOT_REWARDABLE_PROCESS.DEVIDE;
            PromoMessage currentPromo = null;
            if (promoMessages != null) {
                // Weighted pick: with weights 3, 0 and 5 the total is 8; a draw of 4 passes the
                // running sums 3 and 3 and stops at 8, choosing the third message. A zero-weight
                // message can never be chosen.
                int totalWeights = 0;
                for (PromoMessage promoMessage : promoMessages) {
                    totalWeights += getPromoWeight(promoMessage, process, locale);
                }
                // When every weight is zero, no promo is chosen and the promo text stays hidden.
                if (totalWeights > 0) {
                    int rndInd = Math.abs(random.nextInt()) % totalWeights;
                    int iWeightLimit = 0;
                    // The running sums reach the total only while getPromoWeight returns the same
                    // values in both passes; its result depends on installed apps and reward
                    // state.
                    for (PromoMessage promoMessage : promoMessages) {
                        iWeightLimit += getPromoWeight(promoMessage, process, locale);
                        if (rndInd < iWeightLimit) {
                            currentPromo = promoMessage;
                            break;

                        }
                    }
                }

            }
            if(currentPromo != null) {
                noticeTextCom.setVisibility(View.VISIBLE);
                // With no color given, the text keeps whatever color it last had; an unparseable
                // color string falls back to red.
                String color = currentPromo.getColor();
                if(color != null) {
                    try {
                        noticeTextCom.setTextColor(Color.parseColor(color));
                    }
                    catch (Exception e) {
                        Log.e("varrav_tmplt_old", "FTCGameLikeMainActivity manageNotice bad color:"+color);
                        try {
                            noticeTextCom.setTextColor(Color.RED);
                        } catch (Exception e1) {
                            //nop
                        }
                    }
                }
                Map<String, String> text = currentPromo.getText();
                if(text != null) {
                    try {
                        // The text is localized for the current locale; a failure keeps the
                        // previous text and is only logged.
                        noticeTextCom.setText(LocaleUtils.localize(locale, currentPromo.getText(), null));
                    }
                    catch (Exception e) {
                        Log.i("varrav_tmplt_old", "FTCGameLikeMainActivity manageNotice bad text:" + text);
                    }
                }
                String link = currentPromo.getLink();
                // A promo with a link opens that link; one without a link gets PromoClickListener
                // with the whole message.
                if(link != null) {
                    noticeTextCom.setOnClickListener(new OpenLinkClickListener(this, link));
                }
                else {
                    //commercial
                    noticeTextCom.setOnClickListener(new PromoClickListener(this, currentPromo));
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // The activity closes only when the base class has not handled the press and the
        // self-promo choice is not a SELF_GAME ad; otherwise it stays open.
        if(!isBackPressHandled()) {
            updateResourcesLocale();
            if(exitDialog.chooseSelfPromo(false).getAdType() != Constants.AD_TYPE.SELF_GAME) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A new seed per creation gives a different promo sequence each time the screen is built.
        random = new Random(System.currentTimeMillis());
        // Paired with removeVersionListener in onDestroy; versionLoaded is the callback this
        // registration receives.
        getSimpleApplication().addVersionListener(this);
        if(getSimpleApplication().shouldAnnounceMoreLevels()) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.more_levels_title))
                    .setMessage(getString(R.string.more_levels_message))
                    .setPositiveButton(getString(R.string.dialog_yes), new MoreLevelsDialogListener(this))
                    .show();
        }
        // Each of these views is optional in the layout, so a missing one is skipped rather than
        // wired.
        ImageButton buttonMenu = (ImageButton)findViewById(R.id.menuButton);
        if(buttonMenu != null) {
            buttonMenu.setOnClickListener(new MenuButtonClickListener(this));
        }
        TextView textViewTitle = (TextView)findViewById(R.id.mainTitle);
        if(textViewTitle != null) {
            textViewTitle.setOnClickListener(new TitleTapListener(this));
        }
        View imageViewLogo = findViewById(R.id.logo);
        if(imageViewLogo != null) {
            imageViewLogo.setOnClickListener(new FooterClickListener(this));
        }
        View gameTitle = findViewById(R.id.gameTitle);
        if(gameTitle != null) {
            gameTitle.setOnClickListener(new NewGameVersionClickListener(this));
        }
        closeButton = (ImageButton)findViewById(R.id.closeButton);
        if(closeButton != null)
            closeButton.setVisibility(View.INVISIBLE);
        // Built here so onBackPressed can query it; its install and cancel actions call back into
        // this activity.
        exitDialog = new SelfPromoManager(Constants.AD_WHERE.EXIT_GAME_TEXT_DIALOG, null, this, getSimpleApplication().getAdManager(), getSimpleApplication(), new InstallActionListener(this), new CancelActionListener(this));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        getSimpleApplication().removeVersionListener(this);
        // exitDialog is released and nulled here, so onBackPressed must not run after onDestroy.
        exitDialog.onDestroy();
        exitDialog = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping the consent listener on pause keeps consent callbacks to the visible activity;
        // onResume registers it again.
        getSimpleApplication().removeConsentUpdateListener(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The listener is set before the status update is requested, so a result reaches
        // consentStatusUpdated.
        getSimpleApplication().setConsentUpdateListener(this);
        getSimpleApplication().tryToUpdateConsentStatus();
        getSimpleApplication().setWasUserActivity(true);
        // The notice is drawn from current application state before checkVersion(true); a loaded
        // version reaches versionLoaded, which redraws it.
        manageNotice();
        getSimpleApplication().checkVersion(true);
    }

    @Override
    public void versionLoaded() {
        // A failure while redrawing the notice is printed and swallowed, so the consent status
        // update below still runs.
        try {
            manageNotice();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        getSimpleApplication().tryToUpdateConsentStatus();
    }

    /**
     * Returns 0 to exclude a message, otherwise its weight or a reduced weight. Checks run in
     * order: null message, locale filter, missing package id (full weight), installed package (0),
     * not yet rewarded (full weight), then the process rule.
     */
    public final int getPromoWeight(PromoMessage promoMessage, Constants.NOT_REWARDABLE_PROCESS process, String locale) {
        if (promoMessage == null) {
            return 0;
        }
        AdPartLoc loc = promoMessage.getLoc();
        // Locale filter: type "in" keeps the message only for listed locales, and "out" drops it
        // for them; the locale is lowercased before lookup. Any exception here is logged, and the
        // message passes the filter.
        if (loc != null) {
            try {
                if (loc.getLocType().equalsIgnoreCase("in")) {
                    //подходящие локации
                    if (!loc.getLocs().contains(locale.toLowerCase())) {
                        return 0;
                    }
                } else if (loc.getLocType().equalsIgnoreCase("out")) {
                    //неподходящие локации
                    if (loc.getLocs().contains(locale.toLowerCase())) {
                        return 0;
                    }
                }
            } catch (Exception e) {
                Log.e("varrav_advar_old", "while getWeight promoMessage:" + promoMessage + "locale:" + locale + " e:" + e, e);
            }
        }
        String packageId = promoMessage.getPackageId();
        if (packageId == null || packageId.isEmpty()) {
            return promoMessage.getWeight();
        }
        // A promoted package already on the device gets no weight.
        if (getSimpleApplication().isAppInstalled(packageId)) {
            return 0;
        }
        try {
            if (((RewardManager) getSimpleApplication().getAdManager().getRewardManager()).isNotYetRewarded(packageId)) {
                return promoMessage.getWeight();
            }
            // Chosen by ordinal: 0 excludes, 2 keeps full weight, and 1 or any other value divides
            // by 6 with integer division, so weight 10 gives 1 and weight 5 gives 0.
            switch (process.ordinal()) {
                case 0:
                    return 0;
                case 2:
                    return promoMessage.getWeight();
                case 1:
                default:
                    return (promoMessage.getWeight() / 6);
            }
        } catch (Exception e) {
            Log.e("varrav_tmplt_old", "FTCGameLikeMainActivity getWeight promoMessage:" + promoMessage + " e:" + e, e);
            return promoMessage.getWeight();
        }
    }

    @Override
    public FTCGameLikeApplication getSimpleApplication()
    {
        return (FTCGameLikeApplication)getApplication();
    }
}
