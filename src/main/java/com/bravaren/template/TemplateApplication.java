/*
 * Base application that holds process-wide state for the game. In onCreate it publishes itself and
 * the app context statically. It keeps coins, locale, rating, promo, hint, sound and feature flags
 * in the default SharedPreferences, and leaves level progress, product ids and screen classes to
 * subclasses. Coin changes are pushed to one registered notifier. The static helpers coordinate
 * the installed-apps check, so that a queued check starts a new InstalledAppsChecker only when no
 * check is flagged as running.
 */
package com.bravaren.template;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.ui.InstalledAppsChecker;
import app.ui.getcoins.SelfPromoApp;

import com.bravaren.template.buycoins.BuyCoinsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Базовое приложение шаблона: статический доступ, настройки, монеты, оценка, промо, локаль.
 */
public abstract class TemplateApplication extends Application {

    /**
     * Set in onCreate and null before then, so statics must not be read earlier.
     */
    public static TemplateApplication instance;
    public static Context appContext;

    /** Получатель изменений количества монет (экран игры). */
    public interface CoinsCountChangeNotifier {
        /**
         * Both callbacks do nothing by default, so a receiver overrides only what it needs;
         * addCoins calls both with the new total.
         */
        default void onCoinsCountChanged(int coins) {
        }

        default void currencyCountChanged(int coins) {
        }
    }

    /**
     * KEY_PROMO_STATE and KEY_FEATURE are prefixes completed with a package id or a feature
     * number; for example, feature 3 is stored under feature_3.
     */
    private static final String KEY_COINS = "coins";
    private static final String KEY_CUSTOM_LOCALE = "custom_locale";
    private static final String KEY_HINT_SHOWN = "hint_shown";
    private static final String KEY_RATED = "rated";
    private static final String KEY_RATE_PENDING = "rate_pending";
    private static final String KEY_RATE_COUNTER = "rate_counter";
    private static final String KEY_PROMO_STATE = "promo_state_";
    private static final String KEY_FEATURE = "feature_";
    private static final String KEY_SOUND = "sound";

    public SharedPreferences preferences;
    /**
     * Bound to the main looper, so work posted to it runs on the UI thread.
     */
    public Handler handler;
    public List<SelfPromoApp> selfPromoApps = new ArrayList<SelfPromoApp>();
    public boolean checkingPromoApps;
    public boolean promoAppsCheckQueued;
    public boolean appVisible;
    /**
     * Only one notifier is kept, and setting a new one replaces the previous one.
     */
    public CoinsCountChangeNotifier coinsCountChangeNotifier;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        appContext = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        handler = new Handler(Looper.getMainLooper());
    }

    // values given by the concrete application
    public abstract String getAppKey();

    public abstract boolean isFullVersionByDefault();

    public abstract boolean isFullVersion();

    public abstract boolean isBillingAvailable();

    public abstract boolean isGetCoinsEnabled();

    public abstract String getProductA();

    public abstract String getProductB();

    public abstract String getProductC();

    public abstract String getProductD();

    public abstract String getProductZ();

    /** Coins a level gives at its start; hints and mistakes take from them. */
    public abstract int getHintsPerLevel();

    public abstract int getMinHints();

    public abstract int getHintCount();

    public abstract int getRateBonusCoins();

    public abstract int getPromoCoins();

    public abstract boolean isPenaltyFreeEnabled();

    public abstract Class getGameActivityClass();

    public abstract Class getLevelScreenClass();

    public abstract Class getLevelActivityClass();

    public abstract boolean isDi();

    public abstract boolean isGameDataInitial();

    public abstract String getCompanyName();

    public abstract void resetInstalledAppsCache();

    public abstract Map<String, Set<String>> getLocaleResMapping();

    public abstract void startAppsForCoins(Activity activity, boolean removeBuyCoinsBttn);

    /**
     * Returns the characters in reverse order, so "abc" becomes "cba"; StringBuilder throws on a
     * null argument.
     */
    public static String reverse(String s) {
        return new StringBuilder(s).reverse().toString();
    }

    public static Handler getHandler(TemplateApplication application) {
        return application.handler;
    }

    public static void setCheckingPromoApps(TemplateApplication application, boolean checking) {
        application.checkingPromoApps = checking;
    }

    public static void setPromoAppsCheckQueued(TemplateApplication application, boolean queued) {
        application.promoAppsCheckQueued = queued;
    }

    /**
     * Called when a check ends. If another check was queued and none is flagged running, it clears
     * the queue flag, sets the running flag and starts a new checker. If checkingPromoApps is
     * still true at this point, the queued check does not start.
     */
    public static void onPromoAppsChecked(TemplateApplication application) {
        if (application.promoAppsCheckQueued && !application.checkingPromoApps) {
            application.promoAppsCheckQueued = false;
            application.checkingPromoApps = true;
            new InstalledAppsChecker(application).start();
        }
    }

    /** A screen starts: apps may have been installed meanwhile (rewards wait for them). */
    public void onActivityStarted() {
        resetInstalledAppsCache();
    }

    public void setAppVisible(boolean appVisible) {
        this.appVisible = appVisible;
    }

    public String getAppName() {
        return getString(R.string.app_name);
    }

    //--LOCALE--
    public String getCustomLocale() {
        return preferences.getString(KEY_CUSTOM_LOCALE, null);
    }

    public void setCustomLocale(String locale) {
        preferences.edit().putString(KEY_CUSTOM_LOCALE, locale).commit();
    }

    //--COINS--
    public int getCoins() {
        return preferences.getInt(KEY_COINS, 0);
    }

    /**
     * True when the balance would not go below 0. For example, 5 coins allow a delta of -5 but not
     * -6.
     */
    public boolean canChangeCoins(int delta) {
        return getCoins() + delta >= 0;
    }

    /**
     * When the new total would be below 0, it returns false and stores nothing. Otherwise it
     * commits the new total synchronously and then notifies. Example: 3 coins with a delta of -5
     * gives -2, which is refused.
     */
    public boolean addCoins(int delta) {
        int coins = getCoins() + delta;
        if (coins < 0) {
            return false;
        }
        preferences.edit().putInt(KEY_COINS, coins).commit();
        // Read into a local variable so the null check and both calls use the same notifier.
        CoinsCountChangeNotifier notifier = coinsCountChangeNotifier;
        if (notifier != null) {
            notifier.onCoinsCountChanged(coins);
            notifier.currencyCountChanged(coins);
        }
        return true;
    }

    public CoinsCountChangeNotifier getCoinsCountChangeNotifier() {
        return coinsCountChangeNotifier;
    }

    public void setCoinsCountChangeNotifier(CoinsCountChangeNotifier notifier) {
        coinsCountChangeNotifier = notifier;
    }

    /**
     * Each feature can be added only once: after addFeature stores true under its key, this
     * returns false.
     */
    public boolean canAddFeature(int feature) {
        return !preferences.getBoolean(KEY_FEATURE + feature, false);
    }

    public void addFeature(int feature) {
        preferences.edit().putBoolean(KEY_FEATURE + feature, true).commit();
    }

    //--RATE--
    public void setRated(boolean rated) {
        // Setting the rated flag also sets the rate-pending flag to the same value.
        preferences.edit().putBoolean(KEY_RATED, rated).putBoolean(KEY_RATE_PENDING, rated).commit();
    }

    public boolean isRatePending() {
        return preferences.getBoolean(KEY_RATE_PENDING, false);
    }

    public void setRatePending(boolean pending) {
        preferences.edit().putBoolean(KEY_RATE_PENDING, pending).commit();
    }

    /**
     * The rate bonus is enabled only when the coin amount is positive.
     */
    public boolean isRateBonusEnabled() {
        return getRateBonusCoins() > 0;
    }

    public int getRateCounter() {
        return preferences.getInt(KEY_RATE_COUNTER, 0);
    }

    public void setRateCounter(int counter) {
        preferences.edit().putInt(KEY_RATE_COUNTER, counter).commit();
    }

    //--PROMO--
    public List<SelfPromoApp> getSelfPromoApps() {
        return selfPromoApps;
    }

    /**
     * A package with no stored state reads as 0.
     */
    public int getPromoState(String packageId) {
        return preferences.getInt(KEY_PROMO_STATE + packageId, 0);
    }

    public void setPromoState(String packageId, int state) {
        preferences.edit().putInt(KEY_PROMO_STATE + packageId, state).commit();
    }

    public boolean isPenaltyFreeAvailable() {
        return isFullVersion();
    }

    //--HINT--
    public boolean isHintShown() {
        return preferences.getBoolean(KEY_HINT_SHOWN, false);
    }

    public void markHintShown() {
        preferences.edit().putBoolean(KEY_HINT_SHOWN, true).commit();
    }

    /**
     * Sound is on when nothing has been stored.
     */
    public boolean isSoundEnabled() {
        return preferences.getBoolean(KEY_SOUND, true);
    }

    //--PROGRESS--
    public abstract int getCurrentRound();

    public abstract void setCurrentRound(int i);

    /**
     * True once the current round is above 0.
     */
    public boolean hasProgress() {
        return getCurrentRound() > 0;
    }

    /**
     * Moves the round forward by one. The rate counter counts completed rounds only while the user
     * has not rated.
     */
    public void onRoundComplete() {
        setCurrentRound(getCurrentRound() + 1);
        if (!preferences.getBoolean(KEY_RATED, false)) {
            setRateCounter(getRateCounter() + 1);
        }
    }

    public abstract boolean isRoundCompleted();

    public abstract void markLevelSolved();

    public void saveState() {
        // progress is committed to the preferences as it changes
    }

    public abstract void resetProgress();

    /**
     * Because the base getRoundIndex returns -1, this is false unless a subclass overrides
     * getRoundIndex.
     */
    public boolean hasCurrentRound() {
        return getRoundIndex() != -1;
    }

    public int getRoundIndex() {
        return -1;
    }

    //--NAVIGATION--
    public void openStore(Activity activity) {
        // Opens the coin store screen from the given activity.
        activity.startActivity(new Intent(activity, BuyCoinsActivity.class));
    }
}
