/*
 * Abstract base for a level-based game screen, typed by its puzzle level class. onCreate binds the
 * shared views and lets the subclass build its views, levels and ads through abstract hooks. It
 * then shows either the application's stored current round or, when replaying, a level taken from
 * the level set. loadLevel is the common path for showing a level: it asks the subclass for the
 * level, falls back to level 0, records the round in the application, and switches between the
 * level and no-level views before calling onLevelLoaded and then onLevelReady. The activity
 * registers as the application's coin-count notifier in onStart and posts coin updates to the UI
 * thread. The dialog helpers branch on full version and on whether coins suffice, and hand each
 * button's outcome to a listener class.
 */
package com.brirelin.template;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.util.Log;

import app.ui.ItemList;
import app.ui.getcoins.SelfPromoApp;
import app.dialog.LevelPuzzle;
import app.dialog.ExtraLifePromptListener;
import app.dialog.IgnoreDialogListener;
import app.dialog.CloseDialogListener;
import app.dialog.BuyFullVersionClickListener;
import app.dialog.EmptyDialogListener;
import app.dialog.DialogCancelListener;
import app.dialog.FullPurchasePositiveListener;
import app.dialog.OpenLinkClickListener;
import app.dialog.OpenStoreLinkClickListener;
import app.dialog.OpenUrlClickListener;
import app.dialog.NoOpClickListener;
import app.dialog.PlusPurchaseClickListener;
import app.dialog.PromoNoClickListener;
import app.dialog.PromoYesClickListener;
import app.dialog.RateAppButtonListener;
import app.dialog.RateAppDialogListener;
import app.dialog.RateNoClickListener;
import app.dialog.RateYesClickListener;
import app.dialog.RewardedVideoDialogListener;
import app.dialog.RoundCompleteClickListener;
import app.dialog.SetCounterTextTask;
import app.dialog.ShareClickListener;
import app.dialog.ShowLevelDialogClickListener;
import app.dialog.SilentDialogListener;
import app.dialog.ToggleMusicClickListener;
import app.dialog.UseHintDialogListener;
import app.dialog.UseHintRunnableListener;
import app.dialog.UseSkipDialogListener;

import com.flurry.android.FlurryAgent;
import com.bravaren.template.BaseActivity;
import com.bravaren.template.TemplateApplication;
import com.brirelin.common.Constants;
import com.brirelin.common.advar.mobile.IInterstitialManager;
import com.brirelin.common.advar.mobile.IRewardedVideoRewardListener;
import com.brirelin.common.advar.mobile.IRewardedVideoStartStopListener;
import com.brirelin.common.network.NetworkUtil;


import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Subclasses supply view setup, level creation, ads and the level lifecycle callbacks; this class
 * drives the order in which they run.
 */
public abstract class ABaseGameActivity<T extends LevelPuzzle> extends
		BaseActivity implements TemplateApplication.CoinsCountChangeNotifier,
		IRewardedVideoRewardListener, IRewardedVideoStartStopListener {
	/**
	 * Seeded from the wall clock, so each launch gets a different sequence.
	 */
	public Random random = new Random(System.currentTimeMillis());
	public ViewGroup rootLayout;
	public View overlayView;
	public View levelView;
	public View noLevelView;
	public T currentLevel;
	public TextView coinsText;
	public TextView copyrightText;
	public TextView levelText;
	public ImageButton promoButton;
	public ImageButton authorButton;
	/**
	 * Reset to the application's hints-per-level on every load, lowered by spendHints but never
	 * below the application's minimum, and zeroed by resetHints.
	 */
	public int hintCount;
	public ImageButton firstHintButton;
	public TextView adNoticeText;
	public View nextView;
	public ImageButton soundToggleButton;
	/**
	 * Filled by the subclass in setupLevels during onCreate; the replay path reads its level from
	 * here by index.
	 */
	public ItemList<T> levelSet = new ItemList<T>();
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread.
	 */
	public Handler handler = new Handler();
	public ImageButton secondHintButton;
	public ImageButton thirdHintButton;

	public abstract void initViews();

	public abstract void setupAds(ViewGroup v);

	public abstract void setupLevels(ItemList<T> levelSet);

	public abstract int getNextButtonDelay();

	public abstract int getWinCheckDelay();

	public abstract T createLevel(int n);

	public abstract IInterstitialManager getInterstitialManager();

	public abstract void onLevelLoaded(int index, T item, boolean isFirst);

	public abstract void onLevelReady();

	public abstract void onBackToMenu();

	public abstract void onNoLevel();

	public abstract void refreshUi();

	public abstract void setLoading(boolean isLoading);

	/**
	 * Only ever hides buttons and never shows them again. The first two buttons are assumed to be
	 * in the layout; the third may be missing, hence its null check.
	 */
	public void updateHintButtons() {
		if (!getGameApp().canAddFeature(100)) {
			firstHintButton.setVisibility(View.INVISIBLE);
		}
		if (!getGameApp().canAddFeature(200)) {
			secondHintButton.setVisibility(View.INVISIBLE);
		}
		if (!getGameApp().canAddFeature(300)
				&& thirdHintButton != null) {
			thirdHintButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Default allows ads; subclasses may override it.
	 */
	public boolean canShowAds() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the lookups below, because the subclass sets the content view that holds
		// these ids; without it findViewById returns null and later calls throw.
		initViews();
		levelView = findViewById(R.id.levelRoot);
		noLevelView = findViewById(R.id.noLevelView);
		levelText = (TextView) findViewById(R.id.levelText);
		coinsText = (TextView) findViewById(R.id.coinsCountText);
		copyrightText = (TextView) findViewById(R.id.copyrightText);
		authorButton = (ImageButton) findViewById(R.id.authorButton);
		promoButton = (ImageButton) findViewById(R.id.promoButton);
		overlayView = findViewById(R.id.overlayLayout);
		rootLayout = (ViewGroup) findViewById(R.id.rootLayout);
		adNoticeText = (TextView) findViewById(R.id.adNoticeText);
		nextView = findViewById(R.id.nextView);
		firstHintButton = (ImageButton) findViewById(R.id.firstHintButton);
		secondHintButton = (ImageButton) findViewById(R.id.secondHintButton);
		thirdHintButton = (ImageButton) findViewById(R.id.thirdHintButton);

		// Outside ads test mode every hint button is hidden and gets no listener; only in test
		// mode are they wired with the reward coin figures.
		if (!getGameApp().isAdsTestMode()) {
			firstHintButton.setVisibility(View.INVISIBLE);
			secondHintButton.setVisibility(View.INVISIBLE);
			if (thirdHintButton != null) {
				thirdHintButton.setVisibility(View.INVISIBLE);
			}
		} else {
			// The three coin figures are read once and passed on, with each later button's
			// listener also receiving the earlier figures.
			final int coinsToShowFirst = getGameApp().getRewardCoinsBase();
			final int coinsToShowExtra = getGameApp().getMaxRewardCoins();
			final int coinsToShowFifth = getGameApp().getMinCoinsToShow();

			firstHintButton
					.setOnClickListener(new ShowLevelDialogClickListener(this,
							coinsToShowFirst));
			secondHintButton
					.setOnClickListener(new ExtraLifePromptListener(this,
							coinsToShowExtra, coinsToShowFirst));
			if (thirdHintButton != null) {
				thirdHintButton
						.setOnClickListener(new PlusPurchaseClickListener(this,
								coinsToShowFifth, coinsToShowExtra,
								coinsToShowFirst));
			}

		}

		soundToggleButton = (ImageButton) findViewById(R.id.soundToggleButton);
		// The sound toggle is optional in the layout; its icon follows getStatisticsEnabled.
		if (soundToggleButton != null) {
			soundToggleButton
					.setImageResource((getGameApp().getStatisticsEnabled()) ? R.drawable.music_on
							: R.drawable.music_off);
			soundToggleButton
					.setOnClickListener(new ToggleMusicClickListener(this));
		}
		// In the full version the ad notice and the buttons line are hidden.
		if (getGameApp().isFullVersion()) {
			adNoticeText.setVisibility(View.INVISIBLE);
			findViewById(R.id.buttonsLineLayout).setVisibility(View.INVISIBLE);
		}

		// Levels must be set up before loading, since the replay branch reads levelSet directly.
		setupLevels(levelSet);
		setupAds((ViewGroup) findViewById(R.id.adsLayout));
		nextView.setOnClickListener(new RoundCompleteClickListener(this));
		findViewById(R.id.shareButton).setOnClickListener(
				new ShareClickListener(this));
		noLevelView.setOnClickListener(new NoOpClickListener(this));
		coinsText.setText(String.valueOf(TemplateApplication.instance
				.getCoins()));

		// The normal path passes tryNext true, so a stored round with no level falls back to level
		// 0. The replay branch repeats loadLevel's view steps but takes the level from levelSet,
		// calls replay on it, and leaves the stored current round unchanged.
		if (!getGameApp().isReplaying()) {
			loadLevel(TemplateApplication.instance
					.getCurrentRound(), true);
		} else {
			int index = getGameApp().getReplayLevelIdx();
			currentLevel = levelSet.getItem(index);
			currentLevel.replay();
			hintCount = TemplateApplication.instance.getHintsPerLevel();
			levelText.setText(getString(R.string.title_leveltemplate) + " "
					+ (currentLevel.getIdx() + 1));
			levelView.setVisibility(View.VISIBLE);
			noLevelView.setVisibility(View.INVISIBLE);
			onLevelLoaded(currentLevel.getIdx(), currentLevel, true);
			onLevelReady();
		}

		// Any failure in the privacy event is swallowed so that onCreate always finishes.
		try {
			if (getGameApp().isSelfPromoEnabled()) {
				getGameApp().getAdManager()
						.privacyEvent(Constants.PrivacyEvent.LEVEL_STARTED,
								getGameApp().getRewardVideoCount());
			}
		} catch (Exception e) {
			// ignored
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the notifier only if it is still this activity, so a newer instance that
		// registered in its own onStart is not unregistered when an older one is destroyed.
		if (TemplateApplication.instance.getCoinsCountChangeNotifier() == this)
			TemplateApplication.instance
					.setCoinsCountChangeNotifier(null);
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.i("varrav_tmplt_old", "ABaseGameActivity onNewIntent intent: " + intent);
		super.onNewIntent(intent);
	}

	@Override
	public void onStart() {
		super.onStart();

		// The buy-full button is removed when the app is the full version, has no app id, or that
		// app is already installed; otherwise it is wired to the purchase listener.
		Button buyFullButton = (Button) findViewById(R.id.buyfullButton);
		if (buyFullButton != null) {
			if (getGameApp().isFullVersion()
					|| getGameApp().getAdmobAppId() == null
					|| getGameApp().isAppInstalled(
							getGameApp().getAdmobAppId())) {
				getGameApp().removeViewFromParent(buyFullButton);
			} else {
				buyFullButton.setOnClickListener(new BuyFullVersionClickListener(
						this));
			}
		}

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.menuRootLayout);
		getGameApp().removeViewIfFullVersion(linearLayout);

		// Registration repeats on every start, so the visible activity receives coin changes.
		TemplateApplication.instance
				.setCoinsCountChangeNotifier(this);

		// The pending flag is cleared before any coins are granted, so each pending rate gives the
		// bonus at most once. Coins are added only when the bonus is enabled and the app is not
		// the full version.
		if (TemplateApplication.instance
				.isRatePending()) {
			TemplateApplication.instance
					.setRatePending(false);
			if (TemplateApplication.instance
					.isRateBonusEnabled() && !getGameApp().isFullVersion()) {
				int coins = TemplateApplication.instance
						.getRateBonusCoins();
				TemplateApplication.instance
						.addCoins(coins);
			}
		}

		// Runs last in onStart, so hint button visibility reflects feature availability each time
		// the screen returns.
		updateHintButtons();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public ASimpleApplication getGameApp() {
		return (ASimpleApplication) getApplication();
	}

	public T getCurrentLevel() {
		return currentLevel;
	}

	public void resetHints() {
		hintCount = 0;
	}

	public void showHintCounterAnimation() {
	}

	/**
	 * Subtracts the spend, then clamps up to the application's minimum. For example, with a
	 * minimum of 1, a count of 3 and a spend of 5 gives -2, which is raised to 1.
	 */
	public void spendHints(int spent) {
		hintCount -= spent;
		if (hintCount < TemplateApplication.instance
				.getMinHints())
			hintCount = TemplateApplication.instance
					.getMinHints();
	}

	/**
	 * createLevel may return null when no level exists for the index. hintCount is reset before
	 * that null check either way. With tryNext true, a null for index 12 falls back to
	 * createLevel(0), so round 0 is stored and the level text ends in " 1". With tryNext false, a
	 * null shows the no-level view.
	 */
	public final void loadLevel(final int levelIdx, boolean tryNext) {
		currentLevel = createLevel(levelIdx);
		hintCount = TemplateApplication.instance
				.getHintsPerLevel();
		if (currentLevel == null && tryNext) {
			currentLevel = createLevel(0);
		}
		if (currentLevel != null) {
			TemplateApplication.instance
					.setCurrentRound(currentLevel.getIdx());
		}

		if (currentLevel == null) {
			levelView.setVisibility(View.INVISIBLE);
			noLevelView.setVisibility(View.VISIBLE);
			// setLoading(false) is called only on this no-level path; in the other branch the
			// subclass's callbacks are left to handle it.
			onNoLevel();
			setLoading(false);
		} else {
			// The shown number is the zero-based index plus one.
			levelText.setText(getString(R.string.title_leveltemplate) + " "
					+ (currentLevel.getIdx() + 1));
			levelView.setVisibility(View.VISIBLE);
			noLevelView.setVisibility(View.INVISIBLE);
			// tryNext is passed through as the isFirst flag.
			onLevelLoaded(currentLevel.getIdx(), currentLevel, tryNext);
			onLevelReady();
		}

	}

	public void setAuthorLinks(String authorName, String authorId, boolean isAppId) {
		if (copyrightText != null) {
			copyrightText.setText("");
			copyrightText.setOnClickListener(null);
			copyrectHandled: {
				if (authorName == null)
					break copyrectHandled;
				copyrightText.setText("(C) " + authorName);
				if (authorId == null)
					break copyrectHandled;
				copyrightText.setOnClickListener(new OpenLinkClickListener
						(this, authorName, isAppId, authorId));
			}
		}
		if (authorButton != null) {
			authorButton.setOnClickListener(null);
			authorButton.setVisibility(View.INVISIBLE);
			authorButtonHandled : {
				// With an app id and a promo button present, the promo button takes the link and
				// the author button stays hidden. A non-app id always goes to the author button.
				if (authorId == null || isAppId && promoButton != null)
					break authorButtonHandled;
				authorButton.setVisibility(View.VISIBLE);
				authorButton
						.setOnClickListener(new OpenStoreLinkClickListener(this,
								authorName, isAppId, authorId));
			}
		}
		if (promoButton != null) {
			promoButton.setOnClickListener(null);
			promoButton.setVisibility(View.INVISIBLE);
			promoButtonHandled : {
				// The promo button is shown only for app ids.
				if (authorId == null || !isAppId)
					break promoButtonHandled;
				promoButton.setVisibility(View.VISIBLE);
				promoButton.setOnClickListener(new OpenUrlClickListener(this,
						authorName, isAppId, authorId));
			}
		}
	}

	@Override
	public void currencyCountChanged(int count) {
		// Coin changes may be reported off the UI thread, so the text update is posted to it.
		runOnUiThread(new SetCounterTextTask(this, count));
	}

	/**
	 * Static helpers let listener classes reach the activity's members.
	 */
	public static void loadLevelFrom(ABaseGameActivity t, int levelIdx,
			boolean tryNext) {
		t.loadLevel(levelIdx, tryNext);
	}

	public static TextView getCoinsText(ABaseGameActivity activity) {
		return activity.coinsText;
	}

	@Override
	public void rewardedVideoStarted(Constants.AD_TYPE adType) {

	}

	@Override
	public void rewardedVideoStopped(Constants.AD_TYPE adType) {

	}

	/**
	 * All four statistic events are logged for every outcome before the result is checked. Only
	 * reward type 1 grants coins; any other type is just logged. The toast appears only when
	 * addCoins returns true.
	 */
	@Override
	public void handleRewardedVideoReward(Constants.AD_WHERE adWhere, Constants.AD_TYPE adType,
			int rewardAmount, boolean result, int rewardType) {
		getGameApp().statisticEvent("rewardedVideo", "success", "" + result);
		getGameApp().statisticEvent("rewardedVideo", "success-" + result,
				adType.getId());
		getGameApp().statisticEvent("rewardedVideo", "where",
				"" + adWhere.getId());
		getGameApp().statisticEvent("rewardedVideo", "adType",
				"" + adType.getId());
		if (result) {
			switch (rewardType) {
			case 1:
				getGameApp().statisticEvent("rewardedVideo", "forWhatReward",
						"hint");
				int coins = getGameApp().getVideoRewardCoins(rewardType);
				if (getGameApp().addCoins(coins)) {
					Toast.makeText(
							this,
							getString(R.string.gotRewardMsg, coins),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

	}

	/**
	 * Offers one of three dialogs. Outside the full version, canChangeCoins(-coinsCost) tells
	 * whether the balance can drop by the cost. If it can't, a cannot-purchase dialog opens, with
	 * a watch-video button added only when an interstitial manager exists. If it can, a confirm
	 * dialog shows the cost formatted into its message. In the full version no cost is passed on,
	 * and confirming just runs the runnable through its listener.
	 */
	public void showHintDialog(final int coinsCost,
			String dialogTitle, String hintMsg, Runnable runnable) {
		if (!getGameApp().isFullVersion()) {

			if (!TemplateApplication.instance.canChangeCoins(-coinsCost)) {
				AlertDialog.Builder cantPurchaseBuilder = new AlertDialog.Builder(getActivity());
				cantPurchaseBuilder.setTitle(getString(R.string.cantPurchaseTitle));
				cantPurchaseBuilder.setMessage(getString(R.string.cantPurchaseHintMsg));
				IInterstitialManager interstitialManager = getInterstitialManager();
				// offer a rewarded video when an ad manager is available
				if (interstitialManager != null) {
					cantPurchaseBuilder.setNeutralButton(getString(R.string.watch_video),
							new RewardedVideoDialogListener(this, interstitialManager));
				}
				cantPurchaseBuilder.setNegativeButton(getString(R.string.dialog_no), new IgnoreDialogListener(
						this));
				cantPurchaseBuilder.setPositiveButton(getString(R.string.dialog_yes), new RateAppDialogListener(this));
				cantPurchaseBuilder.show();
			} else {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
				alertDialogBuilder.setTitle(dialogTitle);
				alertDialogBuilder.setMessage(String.format(getString(R.string.use_coins_for_hint), coinsCost));
				alertDialogBuilder.setNegativeButton(getString(R.string.dialog_no), new CloseDialogListener(this));
				alertDialogBuilder.setPositiveButton(getString(R.string.dialog_yes),
						new UseHintDialogListener(this, coinsCost, runnable));
				alertDialogBuilder.show();
			}
		} else {
			AlertDialog.Builder alertDialogBuilderFull = new AlertDialog.Builder(getActivity());
			alertDialogBuilderFull.setTitle(dialogTitle);
			alertDialogBuilderFull.setMessage(getString(R.string.use_full_for_hint));
			alertDialogBuilderFull.setNegativeButton(getString(R.string.dialog_no), new CloseDialogListener(this));
			alertDialogBuilderFull.setPositiveButton(getString(R.string.dialog_yes), new UseHintRunnableListener(
					this, runnable));
			alertDialogBuilderFull.show();
		}
	}

	/**
	 * Same structure as showHintDialog, but with no video option and with its own set of listeners
	 * for each button.
	 */
	public void showPurchaseDialog(final int coinsCost,
			String dialogTitle, String rateMsg, Runnable runnable) {
		if (!getGameApp().isFullVersion()) {

			if (!TemplateApplication.instance.canChangeCoins(-coinsCost)) {
				AlertDialog.Builder cantPurchaseBuilder = new AlertDialog.Builder(this);
				cantPurchaseBuilder.setTitle(getString(R.string.cantPurchaseTitle));
				cantPurchaseBuilder.setMessage(getString(R.string.cantPurchaseMsg));
				cantPurchaseBuilder.setNegativeButton(getString(R.string.dialog_no), new SilentDialogListener(
						this));
				cantPurchaseBuilder.setPositiveButton(getString(R.string.dialog_yes), new RateAppButtonListener(this));
				cantPurchaseBuilder.show();
			} else {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setTitle(dialogTitle);
				alertDialogBuilder.setMessage(getString(R.string.use_coins_for_resolve));
				alertDialogBuilder.setNegativeButton(getString(R.string.dialog_no), new EmptyDialogListener(this));
				alertDialogBuilder.setPositiveButton(getString(R.string.dialog_yes),
						new UseSkipDialogListener(this, coinsCost, runnable));
	            alertDialogBuilder.show();
			}
		} else {
            AlertDialog.Builder alertDialogBuilderFull = new AlertDialog.Builder(this);
            alertDialogBuilderFull.setTitle(dialogTitle);
            alertDialogBuilderFull.setMessage(getString(R.string.use_full_purchase));
            alertDialogBuilderFull.setNegativeButton(getString(R.string.dialog_no), new DialogCancelListener(this));
            alertDialogBuilderFull.setPositiveButton(getString(R.string.dialog_yes), new FullPurchasePositiveListener(
					this, runnable));
            alertDialogBuilderFull.show();
		}
	}


	/**
	 * Returns true when a promo dialog is shown, or for the other promo type after switching to
	 * the loading state. Returns false when no promo app is picked or the type matches neither
	 * branch. The promo coin amount appears in the message only outside the full version.
	 */
	public static boolean showPromoDialog(ABaseGameActivity activity) {
		Constants.IngamePromoDlgType promoDlgType = activity.getGameApp()
				.getIngamePromoDlgType();
		if (Constants.IngamePromoDlgType.ANCLIX == promoDlgType) {
			SelfPromoApp promoApp = activity.getGameApp().pickRandomPromo();
			if (promoApp != null) {
				AlertDialog.Builder adb = new AlertDialog.Builder(activity.getActivity());
				String promoMessage = "";
				if (!activity.getGameApp().isFullVersion()) {
					promoMessage = String
							.format(activity
									.getString(R.string.promoMessagePitcureCoins),
									TemplateApplication.instance
											.getPromoCoins(),
									promoApp.name, promoApp.description);
				} else {
					promoMessage = String.format(
							activity.getString(R.string.promoMessagePitcure),
							promoApp.name, promoApp.description);
				}
				adb.setTitle(promoApp.name).setMessage(promoMessage)
						.setNegativeButton(activity.getString(R.string.rate_no), new PromoNoClickListener
								(activity, promoApp))
						.setPositiveButton(activity.getString(R.string.check_it),
								new PromoYesClickListener(activity, promoApp)).show();
				return true;
			}
		} else if (promoDlgType == Constants.IngamePromoDlgType.ADVAR) {
			activity.setLoading(true);
			return true;
		}
		return false;
	}

	/**
	 * Bonus coins are mentioned only when the rate bonus is enabled and the app is not the full
	 * version. This matches the condition under which onStart grants them.
	 */
	public final void showUnlockDialog() {
		String unlockMsg;
		if (!TemplateApplication.instance
				.isRateBonusEnabled() || getGameApp().isFullVersion()) {
			unlockMsg = getString(R.string.ratingMessageUnlockLevel);
		} else {
			unlockMsg = String
					.format(getString(R.string.ratingMessageUnlockLevelPlusCoins),
							TemplateApplication.instance
									.getRateBonusCoins());
		}
		new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.unlockLevelTitle))
				.setMessage(unlockMsg)
				.setNegativeButton(getString(R.string.rate_no), new RateNoClickListener(this))
				.setPositiveButton(getString(R.string.rate_yes), new RateYesClickListener(this))
				.show();
	}

	public static void showUnlockDialogFor(ABaseGameActivity t) {
		t.showUnlockDialog();
	}

	/**
	 * Only logs the click through logLinkClick; it does not change any links.
	 */
	public static void setAuthorLinksFrom(ABaseGameActivity t,
			String authorName, boolean isAppId) {
		t.logLinkClick(authorName, isAppId);
	}

	/**
	 * Logs three separate click_link events, each with a single parameter: link kind, author name,
	 * and whether the network is on. Any exception is swallowed, so logging can never break the
	 * click.
	 */
	public final void logLinkClick(String authorName, boolean isAppId) {
		try {
			String isPLink = "" + isAppId;
			Map<String, String> params = new HashMap<String, String>();
			params.put("isPLink", isPLink);
			FlurryAgent.logEvent("click_link", params);
			Map<String, String> authorParams = new HashMap<String, String>();
			authorParams.put("authorName", authorName);
			FlurryAgent.logEvent("click_link", authorParams);
			String isOnline = ""
					+ NetworkUtil.isNetworkOn(NetworkUtil
							.getConnectivityStatus(getGameApp()));
			Map<String, String> onlineParams = new HashMap<String, String>();
			onlineParams.put("isOnline", isOnline);
			FlurryAgent.logEvent("click_link", onlineParams);
		} catch (Exception e) {
		}
	}

}
