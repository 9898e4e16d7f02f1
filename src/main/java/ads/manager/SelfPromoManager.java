/*
 * Picks a self-promotion ad for one placement and shows it as an AlertDialog offering the promoted
 * package. chooseSelfPromo asks the ad manager for an ad; for a SELF_GAME dialog part it builds
 * the dialog directly, or posts an EndPackPromoInstaller to the UI thread. buildPromoDialog picks
 * one of four variants, by reward eligibility and by whether the icon resolves to a bundled
 * drawable, and fetches the icon through its own image loader when it does not. Button listeners
 * call back through reportPromoClick and the static accessors. onDestroy clears the activity and
 * tears down the loader.
 */
package ads.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.util.Log;

import com.brirelin.common.Constants;
import com.brirelin.common.ads.storage.v2.AdPart;
import com.brirelin.common.ads.storage.v2.AdSelfPromoDialogPart;
import com.brirelin.common.advar.mobile.IAdManager;
import com.brirelin.common.advar.mobile.IAdStatisticHelper;
import com.brirelin.common.advar.mobile.IAdVarListener;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.common.rest.RestUtils;

import java.io.File;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * It is registered as an IAdVarListener, but the server-data callback does nothing.
 */
public class SelfPromoManager implements IAdVarListener {
    /** пишем в лог */
    static private final String TAG = "example_ads_old";

    /** Маркер для определения уникальности запроса */
    public static long requestCount = 0L;

    /**
     * Set in the constructor and nulled by onDestroy. buildPromoDialog and the UI-thread hand-off
     * both check it, so a destroyed manager builds no dialog.
     */
    public Activity activity;
    public IAdManager adManager;
    public Constants.AD_WHERE adWhere;
    /**
     * Placement reported in statistics. When it is null, reportPromoClick falls back to adWhere,
     * which is also the placement ads are chosen for.
     */
    public Constants.AD_WHERE promoWhere;
    public DisplayImageOptions imageOptions;
    public ImageLoader imageLoader;
    public IAdStatisticHelper statisticHelper;
    /**
     * Both actions may be null, and the listeners run them only when they are set, after their own
     * work.
     */
    public Runnable installAction;
    public Runnable cancelAction;

    /**
     * The image loader is configured and initialised here, before any dialog can use it. With
     * UniversalImageLoader, init must precede getDiskCache and loadImage.
     */
    public SelfPromoManager(final Constants.AD_WHERE adWhere, final Constants.AD_WHERE promoWhere, final Activity activity, final IAdManager adManager, final IAdStatisticHelper statisticHelper, final Runnable installAction, final Runnable cancelAction) {
        this.adWhere = adWhere;
        this.promoWhere = promoWhere;
        this.activity = activity;
        this.adManager = adManager;
        this.statisticHelper = statisticHelper;

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Icons go to the disk cache only and are decoded as RGB_565, two bytes per pixel, which
        // is half of ARGB_8888.
        builder.cacheInMemory(false);
        builder.cacheOnDisk(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        this.imageOptions = builder.build();
        ImageLoaderConfiguration.Builder imageLoaderConfigBuilder = new ImageLoaderConfiguration.Builder(activity.getApplicationContext());
        // Limits the width and height of bitmaps kept in the memory cache to 72 by 72 pixels.
        imageLoaderConfigBuilder.memoryCacheExtraOptions(72, 72);
        ImageLoaderConfiguration config = imageLoaderConfigBuilder.build();
        IconImageLoader iconLoader = new IconImageLoader();
        iconLoader.init(config);
        this.imageLoader = iconLoader;

        this.installAction = installAction;
        this.cancelAction = cancelAction;
    }

    /**
     * ImageLoader's constructor is protected. This empty subclass lets each manager create and
     * destroy its own loader instead of the shared singleton.
     */
    public static class IconImageLoader extends ImageLoader {
    }

    /**
     * After destroy the loader would need init again, which only the constructor does. The null
     * activity keeps buildPromoDialog from reaching the destroyed loader.
     */
    public void onDestroy() {
        this.activity = null;
        // чистим кэш картинок в памяти
        imageLoader.clearMemoryCache();
        imageLoader.destroy();
    }

    @Override
    public void adVarServerDataChanged(IAdManager adManager) {
    }

    /**
     * Pass true for fromOtherThread when not on the UI thread. The chosen ad is returned whether
     * or not a dialog was shown.
     */
    public AdPart chooseSelfPromo(boolean fromOtherThread) {
        AdPart sp = this.adManager.choseAd(this.adWhere, null, Constants.NOT_REWARDABLE_PROCESS.DEVIDE, false, null, null);
        switch (sp.getAdType()) {
            case SELF_GAME:
                if (sp instanceof AdSelfPromoDialogPart) {
                    if (fromOtherThread) {
                        // Copied to a local, so an onDestroy that clears the field after the null
                        // check cannot break the later use.
                        final Activity activity = this.activity;
                        if (activity != null) {
                            Runnable installPromo = new EndPackPromoInstaller(this, sp);
                            // диалог показываем в UI-потоке
                            activity.runOnUiThread(installPromo);
                        }
                    } else {
                        // On the calling thread, any failure while building the dialog is logged
                        // rather than thrown to the caller.
                        try {
                            buildPromoDialog((AdSelfPromoDialogPart) sp);
                        } catch (Throwable t) {
                            Log.e(TAG, "tryToInstallEndPackPromo t:" + t, t);
                        }
                    }
                } else {
                    Log.e(TAG, "in tryToInstallEndPackPromo bad adData class:"+sp.getClass());
                }
                break;
            // Other ad types are not shown here; the caller receives them through the return
            // value.
            default:
        }
        return sp;
    }

    /**
     * Builds and shows the dialog for one promo, so it must run on the UI thread. It does nothing
     * when the package id or the activity is null.
     */
    public final void buildPromoDialog(final AdSelfPromoDialogPart sp) {
        final String packageId = sp.getPackageId();
        if ((packageId != null)&&(this.activity !=null)) {
            final int reward = sp.getReward();
            // Example: reward 50, not the full version, and the package not yet rewarded gives
            // true. A reward of 0 or the full version gives false, which selects the no-reward
            // texts.
            final boolean isRewardable =
                    ((reward > 0)&&(!this.adManager.isFullVersion())&&(((RewardManager)this.adManager.getRewardManager()).isNotYetRewarded(packageId)));
            final String locale = LocaleUtils.getLocale(this.activity.getApplicationContext());
            String localizedIcon = LocaleUtils.localize(locale, sp.getIcon(), sp.getIcon().get(sp.getDefaultLoc()));
            // Zero is not a valid resource id, so the dialog is shown without an icon and the
            // image is fetched afterwards.
            final int iconId = ResourceIdLookup.getDrawableResourceId(this.activity.getApplicationContext(), localizedIcon, adManager.getPackageId(), true);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            AlertDialog alertDialog = null;
            if (iconId == 0) {
                String name = LocaleUtils.localize(locale, sp.getNameLoc(), sp.getDefaultName());
                if (isRewardable) {
                    String constTitle = LocaleUtils.localize(locale, sp.getTitleLoc(), sp.getDefaultTitle());
                    String title;
                    try {
                        // A template such as "Get %d" with reward 50 becomes "Get 50". If
                        // formatting throws, the raw template is shown. The install listener
                        // receives constTitle, not the formatted title.
                        title = String.format(constTitle, reward);
                    } catch (Exception e) {
                        title = constTitle;
                    }
                    String constBody = LocaleUtils.localize(locale, sp.getBodyLoc(), sp.getDefaultBody());
                    // A formatting failure leaves the unformatted body in place.
                    try {
                        constBody = String.format(constBody, reward);
                    } catch (Exception e) {
                        ;
                    }
                    // show() creates and displays the dialog. The returned instance is kept for
                    // the image load and for the cancel listener.
                    alertDialog = builder.setTitle(title)
                            .setMessage(constBody)
                            .setNegativeButton(this.activity.getString(R.string.advar_cancel_dialog), new RewardCancelListener(this, packageId))
                            .setPositiveButton(this.activity.getString(R.string.advar_rate_dialog), new IconRewardInstallListener(this, packageId, reward, name, constTitle))
                            .show();
                } else {
                    String constTitle = LocaleUtils.localize(locale, sp.getTitleNR(), sp.getDefaultTitleNoReward());
                    String constBody = LocaleUtils.localize(locale, sp.getBodyNR(), sp.getDefaultBodyNoReward());
                    alertDialog = builder.setTitle(constTitle)
                            .setMessage(constBody)
                            .setNegativeButton(this.activity.getString(R.string.advar_cancel_dialog), new NoRewardCancelListener(this, packageId))
                            .setPositiveButton(this.activity.getString(R.string.advar_rate_dialog), new NoRewardInstallListener(this, packageId, name, constTitle))
                            .show();
                }

                // The saved URL is reused only if the disk cache holds a file for it. If it does
                // not, or if the check throws, a new resource URL is built and saved.
                boolean cached = false;
                localizedIcon = LocaleUtils.localize(locale, sp.getIcon(), sp.getIcon().get(sp.getDefaultLoc()));
                if (localizedIcon != null) {
                    String uri = this.adManager.getSavedUrlForResource(localizedIcon);
                    if (uri !=null) {
                        try {
                            File file = this.imageLoader.getDiskCache().get(uri);
                            cached = file != null && file.isFile();
                        } catch (Exception e) {
                            Log.e(TAG, "in isCached e:" + e, e);
                        }
                    }
                    if (!cached) {
                        // requestCount is static, so each URL built by any manager passes a
                        // different count to the debug info.
                        uri = RestUtils.getRestCmd("resource/" + this.adManager.getPackageId() + "?resId=" + localizedIcon,
                            this.adManager.getServerChooser(),
                            this.adManager.getRequestDebugInfo(requestCount++)
                        );
                        this.adManager.setSavedUrlForResource(localizedIcon, uri);
                    }
                    try {
                        // loadImage runs asynchronously while the dialog is already visible. The
                        // listener receives both the dialog and its builder.
                        DialogImageLoadListener loadListener = new DialogImageLoadListener(this, alertDialog, builder);
                        this.imageLoader.loadImage(uri, null, this.imageOptions,
                                loadListener, null);
                    } catch (Exception e) {
                        Log.e(TAG, "serveSelfPromoBanner locale:" + locale + " selfPromoData:" + sp + " e:" + e, e);
                    }
                }
            } else {
                // Same texts, formatting and fallbacks as above, except that the bundled icon is
                // set on the builder and no image is loaded.
                String name = LocaleUtils.localize(locale, sp.getNameLoc(), sp.getDefaultName());
                if (isRewardable) {
                    String constTitle = LocaleUtils.localize(locale, sp.getTitleLoc(), sp.getDefaultTitle());
                    String title;
                    try {
                        title = String.format(constTitle, reward);
                    } catch (Exception e) {
                        title = constTitle;
                    }
                    String constBody = LocaleUtils.localize(locale, sp.getBodyLoc(), sp.getDefaultBody());
                    try {
                        constBody = String.format(constBody, reward);
                    } catch (Exception e) {
                        ;
                    }
                    alertDialog = builder.setIcon(iconId).setTitle(title)
                            .setMessage(constBody)
                            .setNegativeButton(this.activity.getString(R.string.advar_cancel_dialog), new IconRewardCancelListener(this, packageId))
                            .setPositiveButton(this.activity.getString(R.string.advar_rate_dialog), new IconRewardInstallListener(this, packageId, reward, name, constTitle))
                            .show();
                } else {
                    String constTitle = LocaleUtils.localize(locale, sp.getTitleNR(), sp.getDefaultTitleNoReward());
                    String constBody = LocaleUtils.localize(locale, sp.getBodyNR(), sp.getDefaultBodyNoReward());
                    alertDialog = builder.setIcon(iconId).setTitle(constTitle)
                            .setMessage(constBody)
                            .setNegativeButton(this.activity.getString(R.string.advar_cancel_dialog), new IconNoRewardCancelListener(this, packageId))
                            .setPositiveButton(this.activity.getString(R.string.advar_rate_dialog), new IconNoRewardInstallListener(this, packageId, name, constTitle))
                            .show();
                }
            }
            // This covers dismissal by back key or outside touch, which neither button listener
            // sees. All four variants assign alertDialog, so it is non-null here.
            alertDialog.setOnCancelListener(new DialogCancelListener(this, isRewardable, packageId));
        }
    }

    /** do generate self promo statistic event */
    public static void reportPromoClick(final SelfPromoManager owner, final boolean isRewardable, final String promoPackageId, final boolean clickYes) {
        // Sends four events per click: a combined event with where, promoAppId and clickWhat, then
        // per-package and per-placement events, and one whose name ends in the placement id. For
        // example, a rewarded yes at placement id "menu" sends
        // "PromoDialogRewardedWhereAppIdClicks_menu" with the package and "clickYes". Nothing is
        // sent without a statistics helper.
        if (owner.statisticHelper !=null) {
            // Exceptions from the helper are swallowed, so the button handling that follows this
            // call still runs.
            try {
                Constants.AD_WHERE where = owner.promoWhere != null ? owner.promoWhere : owner.adWhere;
                String whereId = where.getId();
                String clickVal = (clickYes) ? "clickYes" : "clickNo";
                if (isRewardable) {
                    owner.statisticHelper.statisticEvent("PromoDialogRewarded_common", new String[]{"where", "promoAppId", "clickWhat"}, new String[]{whereId, promoPackageId, clickVal});
                    owner.statisticHelper.statisticEvent("PromoDialogRewardedAppIdClicks_common", promoPackageId, clickVal);
                    owner.statisticHelper.statisticEvent("PromoDialogRewardedWhereClicks_common", whereId, clickVal);
                    owner.statisticHelper.statisticEvent("PromoDialogRewardedWhereAppIdClicks_"+whereId, promoPackageId, clickVal);
                } else {
                    owner.statisticHelper.statisticEvent("PromoDialogNotRewarded_common", new String[]{"where", "promoAppId", "clickWhat"}, new String[]{whereId, promoPackageId, clickVal});
                    owner.statisticHelper.statisticEvent("PromoDialogNotRewardedAppIdClicks_common", promoPackageId, clickVal);
                    owner.statisticHelper.statisticEvent("PromoDialogNotRewardedWhereClicks_common", whereId, clickVal);
                    owner.statisticHelper.statisticEvent("PromoDialogNotRewardedWhereAppIdClicks_"+whereId, promoPackageId, clickVal);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Delegates to buildPromoDialog, so it is also UI-thread only.
     */
    public static void showPromoDialog(SelfPromoManager owner, AdSelfPromoDialogPart sp) { owner.buildPromoDialog(sp); }

    /**
     * Returns null after onDestroy. The listeners launch the store inside a try, which catches the
     * resulting exception.
     */
    public static Activity getActivity(SelfPromoManager owner) { return owner.activity; }

    public static IAdManager getAdManager(SelfPromoManager owner) { return owner.adManager; }

    public static Constants.AD_WHERE getAdWhere(SelfPromoManager owner) { return owner.adWhere; }

    public static Runnable getInstallAction(SelfPromoManager owner) { return owner.installAction; }

    public static Runnable getCancelAction(SelfPromoManager owner) { return owner.cancelAction; }
}
