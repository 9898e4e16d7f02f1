/*
 * Shows the rounds of the current level pack as a list and turns a tap into playing a round, an
 * unlock or purchase dialog, or a store page for another pack; it also starts downloads of extra
 * levels. The shared rounds field is refilled by loadRounds on resume, on a version reload and
 * after a pack download, and getRounds, playRound and the adapter all read it. findLevelIndices
 * decides which extra levels are still offered, and both the four batch buttons' visibility and
 * downloads depend on it. startDownload needs a network connection and an available cache, and
 * marks each level purchased once its download is queued.
 */
package com.brirelin.template.ftclike.ftd3like;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import ads.manager.BannerManager;
import ads.manager.RewardManager;
import app.coins.RewardMarker;
import app.dialog.AppUtils;
import app.zallavio.ui2.DownloadInfo;
import app.zallavio.ui2.Identifiable;
import app.zallavio.ui2.ItemStore;
import app.ui.handlers.LevelPackClickListener;
import app.ui.handlers.LevelsAdapter;
import app.ui.handlers.RefreshLevelsRunnable;
import app.ui.handlers.ReloadLevelsRunnable;
import app.ui.handlers.SaveLevelRunnable;
import app.ui.handlers.UnlockLevelRunnable;
import app.jalbeno.StarsCategoryFilter;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.flurry.android.FlurryAgent;
import com.bravaren.template.TemplateApplication;
import com.brirelin.common.Constants;
import com.brirelin.common.IVersionListener;
import com.brirelin.common.network.NetworkUtil;
import com.brirelin.common.storage.MoreLevelsInfo;
import com.brirelin.template.ftclike.FTCGameLikeApplication;
import com.brirelin.template.zallavio.ALevelsActivity;
import com.brirelin.template.zallavio.storage.Round;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FTD3LikeLevelsActivity extends ALevelsActivity
		implements IVersionListener {

	/**
	 * Filled by loadRounds and null before the first one; playRound looks up the previous round at
	 * getIdx() - 1 in this list, so list position is expected to equal each round's index.
	 */
	public List<Round> rounds;
	/**
	 * Created in onCreate, resumed and managed in onStart, unloaded in onStop and destroyed in
	 * onDestroy.
	 */
	public BannerManager bannerAd;

	/**
	 * Created lazily by createAdapter and then reused; onDestroy only touches its image loader
	 * when it exists.
	 */
	public LevelsAdapter levelListAdapter;

	/**
	 * Progress filter categories; getState returns the numeric index, getId the string id, and
	 * toString the localized label.
	 */
	public enum LevelProgressCategory implements Identifiable {
		ALL(0, "all", R.string.category_all
		), 
		UNFINISHED(1, "unfinished", R.string.category_unfinished
		), 
		FINISHED(2, "finished", R.string.category_finished
		);

		public int index;
		public String categoryId;
		public int labelResId;

		private LevelProgressCategory(int index, String categoryId, int labelResId) {
			this.index = index;
			this.categoryId = categoryId;
			this.labelResId = labelResId;
		}

		@Override
		public int getState() {
			return this.index;
		}

		@Override
		public String getId() {
			return this.categoryId;
		}

		@Override
		public String toString() {
			// Any exception from the resource lookup leaves this placeholder as the label.
			String label = "???";
			try {
				label = TemplateApplication.instance.getResources().getString(
						this.labelResId
				);
			} catch (Exception e) {
			}
			return label;
		}
	}

	/**
	 * Static, so numbering of download requests continues across activity instances; each queued
	 * level uses and increments it once.
	 */
	public static long debugRequestCount = 0;

	/**
	 * Collects the numbers of the levels that are offered for download.
	 * Used by the download buttons.
	 *
	 * @param maxLevelCount maximum number of levels to return
	 * @return List of unlocked/downloadable levels
	 */
	public final List<Integer> findLevelIndices(int maxLevelCount) {
		String levelPackId = getSimpleApplication().getLevelPackId();
		List<Integer> levels = new ArrayList<Integer>();

		// Candidates are numbered after the levels of a round: with 20 levels per round and 3
		// remaining, levels 21, 22 and 23 are checked.
		for (int level = 0; level < getSimpleApplication().getRemainingLevels(); level++) {

			int currentLevel = getSimpleApplication().getLevelsPerRound() + level + 1;

			// Levels that already have a record are never offered.
			boolean levelRecordExistense = getSimpleApplication().hasLevelRecord(levelPackId, currentLevel);
			if (levelRecordExistense) {
				continue;
			}

			// Not purchased, purchased but not yet extracted, or extracted with a purchased record
			// all qualify; only a level that is purchased, extracted and without a purchased
			// record is dropped.
			if (!getSimpleApplication().isLevelPurchased(levelPackId, currentLevel)) {
				levels.add(currentLevel);
			} else if (getSimpleApplication().isLevelPurchased(levelPackId, currentLevel)
					&& !getSimpleApplication().isLevelExtracted(levelPackId, currentLevel)) {
				levels.add(currentLevel);
			} else if (getSimpleApplication().isLevelExtracted(levelPackId, currentLevel)
					&& getSimpleApplication().isLevelPurchasedRecord(levelPackId, currentLevel)) {
				levels.add(currentLevel);
			}
			// The limit is checked after adding, so a maxLevelCount of 0 or less still returns one
			// level when any qualifies.
			if (levels.size() >= maxLevelCount) {
				break;
			}
		}
		return levels;
	}

	@Override
	public BaseAdapter createAdapter() {
		// The adapter is built once; later calls return the same instance, so notifyDataSetChanged
		// always reaches the list's adapter.
		if (levelListAdapter == null) {
			levelListAdapter = new LevelsAdapter(getSimpleApplication(), this, getLayoutInflater());
		}

		return levelListAdapter;
	}

	@Override
	public void initViews() {
		setContentView(R.layout.d3ftc_levels);
	}

	public final void loadRounds() {
		rounds = getSimpleApplication().getRounds(null);
	}

	public final void updateButtonVisibility() {
		// Integer.MAX_VALUE asks for every candidate. All four buttons use the same test and
		// become INVISIBLE, keeping their layout space, when nothing qualifies.
		int unlockableLevelsCount = findLevelIndices(Integer.MAX_VALUE).size();
		findViewById(R.id.IbUnlocked).setVisibility((unlockableLevelsCount >= 1)
				? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.IbUnlocked5).setVisibility((unlockableLevelsCount >= 1)
				? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.IbUnlocked10).setVisibility((unlockableLevelsCount >= 1)
				? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.IbUnlocked50).setVisibility((unlockableLevelsCount < 1)
				? View.INVISIBLE : View.VISIBLE);
	}

	public boolean hasUnfinishedLevels() {
		// True for every filter except FINISHED; the list then reserves getRemainingRounds() extra
		// slots after the rounds.
		return (getSimpleApplication().getLevelPackFilterCategory() != LevelProgressCategory.FINISHED);
	}

	public void openLevelPackScreen() {
		Intent intent = new Intent(this.getActivity(), TemplateApplication.instance.getLevelActivityClass());
		// CLEAR_TOP closes activities above an existing instance of the target instead of stacking
		// a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void openLevelScreen() {
		// Opens the same screen as openLevelPackScreen; playRound tells the two cases apart only
		// by the application state it sets beforehand.
		openLevelPackScreen();
	}

	/**
	 * Same test as hasUnfinishedLevels.
	 */
	public boolean hasLevelsRemaining() {
		return (getSimpleApplication().getLevelPackFilterCategory() != LevelProgressCategory.FINISHED);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with the application until onDestroy sets it back to null.
		getSimpleApplication().setLevelListActivity(this);
		// versionLoaded reloads the list after this registration; it is removed again in
		// onDestroy.
		getSimpleApplication().addVersionListener(this);

		LinearLayout listViewContainer = (LinearLayout) findViewById(R.id.levelListViewContainer);
		bannerAd = new BannerManager(
				this,
				listViewContainer,
				Constants.AD_WHERE.LEVEL_PACKS_LIST_BANNER,
				getSimpleApplication().getAdManager()
		);
		getSimpleApplication().getAdManager().addAdVarListener(bannerAd);

		// Each button gets a listener with its batch size; the last passes Integer.MAX_VALUE, the
		// value updateButtonVisibility uses to ask findLevelIndices for every candidate.
		findViewById(R.id.IbUnlocked).setOnClickListener(new LevelPackClickListener(this, 1));
		findViewById(R.id.IbUnlocked5).setOnClickListener(new LevelPackClickListener(this, 5));
		findViewById(R.id.IbUnlocked10).setOnClickListener(new LevelPackClickListener(this, 10));
		findViewById(R.id.IbUnlocked50).setOnClickListener(new LevelPackClickListener(this, Integer.MAX_VALUE));
	}

	@Override
	public void onDestroy() {
		getSimpleApplication().setLevelListActivity(null);
		if (levelListAdapter != null) {
			// Stops pending image loads and frees cached bitmaps held by the list's loader.
			ImageLoader imageLoader = levelListAdapter.imageLoader;
			imageLoader.stop();
			imageLoader.clearMemoryCache();
		}
		bannerAd.onDestroy();
		getSimpleApplication().getAdManager().removeAdVarListener(bannerAd);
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
		// Rounds are reloaded before the buttons and adapter are refreshed, so both reflect the
		// current data.
		loadRounds();
		getSimpleApplication().checkDownloadedNotUnzipped();
		updateButtonVisibility();
		createAdapter().notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		super.onStart();
		bannerAd.onResume();
		bannerAd.manageBanner(null);
	}

	@Override
	public void onStop() {
		bannerAd.unloadBanner();
		super.onStop();
	}

	@Override
	public void versionLoaded() {
		// The reload is posted with runOnUiThread so it runs on the UI thread whatever thread
		// delivers the callback.
		this.runOnUiThread(new ReloadLevelsRunnable(this));
	}

	public static void refreshRounds(FTD3LikeLevelsActivity activity) {
		activity.loadRounds();
	}

	@Override
	public FTD3LikeApplication getSimpleApplication() {
		// Assumes the application class is FTD3LikeApplication; any other class makes the cast
		// throw.
		return (FTD3LikeApplication) getApplication();
	}

	public void onLevelIndicesChanged(List<Integer> downloadableLevelIndices) {
		try {
			String levelPackId = getSimpleApplication().getLevelPackId();
			// An empty list skips the download but still refreshes the buttons; any exception is
			// dropped, and one thrown by startDownload also skips the button update.
			if (downloadableLevelIndices.size() > 0) {
				startDownload(levelPackId, downloadableLevelIndices);
			}
			updateButtonVisibility();
		} catch (Exception e) {
		}
	}

	public List<Round> getRounds(boolean filtered) {
		// Unfiltered returns the shared list itself; filtered uses the purchase manager with the
		// current category and falls back to the whole list when there is no manager.
		if (!filtered) {
			return rounds;
		}
		ItemStore store = getSimpleApplication().getPurchaseManager();
		if (store != null) {
			Identifiable category = getSimpleApplication().getLevelPackFilterCategory();
			return store
					.filterItems(category, rounds);
		}
		return rounds;
	}

	@Override
	public void onLevelItemClick(View v, int position) {
		try {
			getSimpleApplication().resetRoundIndex();
			List<Round> rounds = getRounds(true);
			// Positions are laid out as the filtered rounds, then getRemainingRounds()
			// placeholders unless the filter is FINISHED, then more-levels entries. With 10 rounds
			// and 3 remaining, 0 to 9 are rounds, 10 to 12 show the not-ready message and 13 on
			// are other packs; when getFallbackVersion() is 0 or less every position stays in this
			// branch.
			if (getSimpleApplication().getFallbackVersion() <= 0
					|| position <= rounds.size() + (hasUnfinishedLevels()
					? getSimpleApplication().getRemainingRounds() : 0) - 1) {
				if (position < 0 || position > rounds.size() - 1) {
					AppUtils.showMessageDialog(this.getActivity(), this.getString(R.string.level_not_ready_message),
							this.getString(R.string.level_is_not_ready_yet), null, this.getString(R.string.close));
					return;
				}
				Round round = rounds.get(position);
				// Level numbers are one-based, so round index 20 is level 21, the same numbering
				// findLevelIndices uses.
				int levelIndex = round.getIdx() + 1;
				// Rounds inside the first getLevelsPerRound() play directly; later ones must pass
				// the purchased, extracted and record checks.
				if (round.getIdx() < getSimpleApplication().getLevelsPerRound()) {
					playRound(rounds.get(position));
				} else {
					String levelPackId = getSimpleApplication().getLevelPackId();
					// 1. is level purchased
					if (!getSimpleApplication().isLevelPurchased(levelPackId, levelIndex)) {
						// The message names the level as "#" plus its number, for example "#21".
						showPurchaseDialog(levelPackId, levelIndex,
								this.getString(R.string.enter_code_title),
								String.format(this.getString(R.string.enter_code_message),
										"#" + levelIndex)
						);
					} else { // 2. is level extracted
						if (!getSimpleApplication().isLevelExtracted(levelPackId, levelIndex)) {
							// Purchased but not extracted: with a record the player is offered a
							// retry that runs SaveLevelRunnable, otherwise the purchase dialog is
							// shown again.
							if (getSimpleApplication().hasLevelRecord(levelPackId, levelIndex)) {
								SaveLevelRunnable saveLevelRunnable = new SaveLevelRunnable(this, levelPackId, levelIndex);
								AppUtils.showConfirmDialog(this.getActivity(),
										this.getString(R.string.enterCodeTryImport),
										this.getString(R.string.clickCodeToTryAgain),
										saveLevelRunnable,
										null,
										this.getString(R.string.ok),
										this.getString(R.string.cancel));
							} else {
								showPurchaseDialog(levelPackId, levelIndex,
										this.getString(R.string.level_added_message),
										this.getString(R.string.level_added_manually_message)
								);
							}
						} else {
							// 3. is utilized in record
							if (getSimpleApplication().isLevelPurchasedRecord(levelPackId, levelIndex)) {
								// An extracted level whose code is already recorded as used only
								// gets the purchase dialog with a used-code message.
								showPurchaseDialog(levelPackId, levelIndex,
										this.getString(R.string.code_used),
										this.getString(R.string.code_already_used_message)
								);
							} else { // simple play
								playRound(rounds.get(position));
							}
						}
					}
				}
			} else {
				// Index into the more-levels list: with 10 rounds and 3 remaining, position 13
				// gives 13 - 12 - 1 = 0.
				int moreLevelsPackPosition =
						position - (rounds.size() + (hasUnfinishedLevels()
								? getSimpleApplication().getRemainingRounds() : 0) - 1) - 1;
				// An index outside the more-levels list throws here and ends in the outer catch,
				// so nothing is opened.
				String moreLevelsPackageId = ((MoreLevelsInfo) getSimpleApplication().getMoreLevelsInfoList()
						.get(moreLevelsPackPosition)).getPackageId();
				try {
					// Registering the waiting reward is best effort; any failure is ignored so the
					// store page still opens.
					RewardMarker rewardManager = getSimpleApplication().getAdManager().getRewardManager();
					String locationId = Constants.AD_WHERE.MORE_LEVELS_LIST_BUTTON.getId();
					((RewardManager) rewardManager).addWaitingReward(moreLevelsPackageId, 0, null, locationId);
				} catch (Exception e) {
				}
				try {
					// Opens the pack in the store app; if nothing handles the market URI,
					// startActivity throws and only a log entry is written.
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + moreLevelsPackageId));
					startActivity(intent);
				} catch (Exception e) {
					Log.e("varrav_tmplt_old", "FTD3LikeLevelsActivity onClick bad moreLevelsPackageId:" + moreLevelsPackageId);
				}
			}
		} catch (Exception e) {
			Log.e("varrav_tmplt_old", "onClick position:" + position + " e:" + e, e);
		}
	}

	/**
	 * Opens the selected round, or shows a message when the previous round blocks it.
	 *
	 * @param round - the selected round.
	 */
	public final void playRound(Round round) {
		// The first round has no previous round, so null is passed to isSameRound.
		Round previousRound = null;
		if (round.getIdx() > 0) {
			previousRound = rounds.get(round.getIdx() - 1);
		}
		// When the application reports the same round as the previous one and downloads are not
		// forced, a message with the previous round's title is shown instead of opening the round.
		if (getSimpleApplication().isSameRound(round, previousRound)
				&& !getSimpleApplication().isDownloadForced()) {
			Round nextRound = rounds.get(round.getIdx() - 1);
			AppUtils.showMessageDialog(this.getActivity(),
					this.getString(R.string.message_alert_title),
					getSimpleApplication().getRoundTitle(nextRound),
					null,
					this.getString(R.string.ok)
			);
		} else {

			// A finished round sets the round index before opening the pack screen; an unfinished
			// one sets the current round instead.
			if (round.getLevelSD().isFinnished()) {
				getSimpleApplication().setRoundIndex(round.getIdx());
				openLevelPackScreen();
			} else {
				getSimpleApplication().setCurrentRound(round.getIdx());
				openLevelScreen();
			}
		}
	}

	public void showPurchaseDialog(String levelPackId, int levelIndex, String title, String message) {
		// OK runs the unlock for this pack and level; Cancel passes no action.
		UnlockLevelRunnable unlockLevelRunnable = new UnlockLevelRunnable(this, levelIndex, levelPackId);
		AppUtils.showConfirmDialog(
				this.getActivity(),
				title,
				message,
				unlockLevelRunnable,
				null,
				this.getString(R.string.ok),
				this.getString(R.string.cancel)
		);
	}

	public void showConfirmDialog(List<Integer> downloadableLevelIndices, String title, String message) {
		// OK runs RefreshLevelsRunnable with the given indices; Cancel passes no action.
		RefreshLevelsRunnable refreshRunnable = new RefreshLevelsRunnable(this, downloadableLevelIndices);
		AppUtils.showConfirmDialog(
				this.getActivity(),
				title,
				message,
				refreshRunnable,
				null,
				this.getString(R.string.ok),
				this.getString(R.string.cancel)
		);
	}

	/**
	 * Starts downloading the given levels of a level pack. Without an internet connection
	 * nothing is downloaded.
	 *
	 * @param levelPackId - id of the level pack.
	 * @param levelIndices - numbers of the levels to download.
	 */
	public void startDownload(String levelPackId, List<Integer> levelIndices) {
		// Network is checked first, then the cache; either failing only shows a toast and queues
		// nothing.
		if (NetworkUtil.isNetworkOn(NetworkUtil.getConnectivityStatus(getSimpleApplication()))) {
			try {
				if (getSimpleApplication().isCacheAvailable()) {
					for (Integer levelIndex : levelIndices) {
						String levelId = getSimpleApplication()
								.makeLevelId(levelPackId, levelIndex);
						// Each request carries its own debug info taken from the shared counter,
						// which is incremented here.
						FTCGameLikeApplication.UriResolver uriResolver =
								new FTCGameLikeApplication.UriResolver(levelId + "",
										getSimpleApplication().getDownloadServerChooser(),
										getSimpleApplication().getRequestDebugInfo(debugRequestCount++)
								);
						getSimpleApplication().startDownload(
								uriResolver,
								levelId,
								"#" + levelIndex
						);
						// Marked purchased right after queueing, so findLevelIndices keeps listing
						// the level as purchased but not extracted until it is extracted.
						getSimpleApplication().markLevelPurchased(levelPackId, levelIndex);
						Map<String, String> flurryParams = new HashMap<String, String>();
						flurryParams.put("zallaVioId", levelId);
						FlurryAgent.logEvent("PurchaseZallaVio", flurryParams);
					}
					// The list is refreshed once after the loop; the started-count toast appears
					// only for more than one level.
					createAdapter().notifyDataSetChanged();
					if (levelIndices.size() > 1) {
						Toast.makeText(this.getActivity(),
								String.format(this.getString(R.string.purchaseZallaVioStarted),
										levelIndices.size()), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this.getActivity(),
							this.getString(R.string.cacheNotAvailable), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// An exception stops the remaining levels; those already processed stay queued and
				// marked purchased.
				Log.e("varrav_tmplt_old", "cannot startDownload levelPackId " + levelIndices + "! e: " + e, e);
				Toast.makeText(this.getActivity(), this.getString(R.string.downloadFailedMsg), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this.getActivity(), this.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLevelPackDownloaded(DownloadInfo downloadInfo) {
		// Reloads the rounds before refreshing the list so a finished download shows up.
		loadRounds();
		createAdapter().notifyDataSetChanged();
	}
}
