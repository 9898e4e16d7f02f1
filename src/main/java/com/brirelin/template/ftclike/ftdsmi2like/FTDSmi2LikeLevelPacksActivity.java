/*
 * Shows the list of level packs. It builds the pack list from the application and precomputes each
 * pack's rounds, title and stars into a cache. Each tap goes to opening a pack, to a purchase,
 * download or wait dialog, or to a store page for another app. onResume rebuilds the cache, has
 * the application process downloads that finished but were never unzipped, and refreshes the star
 * counter and adapter. Finished downloads and version loads refresh the list again. The screen
 * registers with the application and the ad manager in onCreate, unregisters in onDestroy, and
 * sends pack opening through a one-time hint image.
 */
package com.brirelin.template.ftclike.ftdsmi2like;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.jalbeno.StarsCategoryFilter;
import app.ui.packs.AddPackItemRunnable;
import app.ui.packs.HidePromoListener;
import app.ui.packs.LevelPackAdapter;
import app.ui.packs.PackSelectRunnable;
import app.ui.packs.RefreshAdapterRunnable;
import app.coins.RewardMarker;
import ads.manager.BannerManager;
import ads.manager.RewardManager;
import app.dialog.AppUtils;
import app.zallavio.ui2.DownloadInfo;
import app.zallavio.ui2.Identifiable;
import app.zallavio.ui2.ItemStore;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bravaren.template.TemplateApplication;
import com.brirelin.common.Constants;
import com.brirelin.common.IVersionListener;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.common.network.NetworkUtil;
import com.brirelin.common.storage.MoreLevelsInfo;
import com.brirelin.template.ftclike.FTCGameLikeApplication;
import com.brirelin.template.zallavio.ALevelPackActivity;
import com.brirelin.template.zallavio.ALevelPacksActivity;
import com.brirelin.template.zallavio.storage.ILevel;
import com.brirelin.template.zallavio.storage.ILevelSD;
import com.brirelin.template.zallavio.storage.LevelPack;
import com.brirelin.template.zallavio.storage.LevelPackSD;
import com.brirelin.template.zallavio.storage.Round;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FTDSmi2LikeLevelPacksActivity<L extends ILevel, LSD extends ILevelSD>
		extends ALevelPacksActivity implements IVersionListener {

	/**
	 * Snapshot of one pack's derived data, taken when it is constructed. It does not follow later
	 * progress until reloadLevelPacks replaces it.
	 */
	public class LevelPackDataCache<L extends ILevel, LSD extends ILevelSD> {
		public List<Round<L, LSD>> rounds;
		public LevelPackSD<LSD> levelPackSD;

		public String title;
		public int starCount;

		public LevelPackDataCache(String packId) {
			levelPackSD = getSimpleApplication().getLevelPackSD(packId);

			// Rounds are built only when the level data is local, either embedded or unzipped. For
			// any other pack, rounds stays null.
			if (getSimpleApplication().isEmbedded(packId) ||
					getSimpleApplication().hasUnzippedData(packId)) {
				rounds = getSimpleApplication().buildRounds(packId, levelPackSD);
			}

			title = getSimpleApplication().buildPackTitle(packId, levelPackSD);
			starCount = getSimpleApplication().getPackStarCount(packId, levelPackSD);
		}
	}

	/**
	 * Holds one snapshot per pack id plus the summed star count. Each lookup falls back to the
	 * application when the pack has no entry.
	 */
	public class LevelPacksDataCache<L extends ILevel, LSD extends ILevelSD> {
		public Map<String, LevelPackDataCache<L, LSD>> packCaches = new ConcurrentHashMap<String, LevelPackDataCache<L, LSD>>();
		/**
		 * A value of -1 means no total has been summed yet, and updateLevelCountText then asks the
		 * application directly.
		 */
		public int totalStars = -1; // Total game stars

		public List<Round<L, LSD>> getPackRounds(String packId) {
			LevelPackDataCache<L, LSD> packData = packCaches.get(packId);
			if (packData != null) {
				return packData.rounds;
			} else {
				return getSimpleApplication().getRounds(packId);
			}
		}

		public boolean isPackStarLocked(LevelPack levelPack) {
			LevelPackDataCache<L, LSD> packData = packCaches.get(levelPack.getId());
			if (packData != null) {
				// A cached pack uses the cached total, which avoids a fresh sum over all packs for
				// each list row.
				return getSimpleApplication().lacksStarsForPack(totalStars, levelPack);
			} else {
				return getSimpleApplication().isPackStarLocked(levelPack);
			}
		}

		public String getPackTitle(String packId) {
			LevelPackDataCache<L, LSD> packData = packCaches.get(packId);
			if (packData != null) {
				return packData.title;
			} else {
				return getSimpleApplication().getPackTitle(packId);
			}
		}

		public int getPackStars(String packId) {
			LevelPackDataCache<L, LSD> packData = packCaches.get(packId);
			if (packData != null) {
				return packData.starCount;
			} else {
				return getSimpleApplication().getPackStars(packId);
			}
		}
	}

	public List<LevelPack> getFilteredLevelPacks(boolean filter) {
		// Without filtering, the full list is returned as is. With filtering, the purchase manager
		// is cast to StarsCategoryFilter and applies the currently selected category.
		if (!filter) {
			return levelPacks;
		}
		ItemStore purchaseManager = getSimpleApplication().getPurchaseManager();
		if (purchaseManager != null) {
			return ((StarsCategoryFilter) purchaseManager).filterItems(
					getSimpleApplication().getLevelPackFilterCategory(), levelPacks);
		}
		return levelPacks;
	}

	public List<LevelPack> levelPacks;
	public LevelPacksDataCache dataCache;

	public BannerManager bannerAd;
	public LevelPackAdapter levelPacksAdapter;

	@Override
	public void initViews() {
		setContentView(R.layout.f_m_2_layout);
	}

	@Override
	public BaseAdapter createAdapter() {
		// The adapter is created lazily and reused, so onResume, purchases and download callbacks
		// all notify the same instance.
		if (levelPacksAdapter == null) {
			levelPacksAdapter =
					new LevelPackAdapter(
							getSimpleApplication(),
							this,
							getLayoutInflater()
					);
		}
		return levelPacksAdapter;
	}

	public LevelPacksDataCache<L, LSD> getDataCache() {
		return dataCache;
	}

	public void reloadLevelPacks() {
		levelPacks = getSimpleApplication().buildLevelPacks();
		if (this.dataCache == null) {
			dataCache = new LevelPacksDataCache<L, LSD>();
		}
		// The existing cache object is cleared and refilled, so holders of getDataCache see the
		// new data. The total starts at 0, not -1, because it is summed below.
		dataCache.packCaches.clear();
		dataCache.totalStars = 0;
		for (LevelPack levelPack : levelPacks) {
			// Let information for level packs cache
			String packId = levelPack.getId();
			// For example, three packs with 10, 7 and 0 stars leave totalStars at 17.
			final LevelPackDataCache<L, LSD> packData = new LevelPackDataCache<L, LSD>(packId);
			dataCache.totalStars += packData.starCount;
			dataCache.packCaches.put(packId, packData);
		}
	}

	public void startLevelActivity() {
		Intent levelActivity = new Intent(getActivity(), TemplateApplication.instance.getLevelScreenClass());
		// CLEAR_TOP closes any activities above an existing level screen instead of stacking a
		// second copy.
		levelActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(levelActivity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both registrations are undone in onDestroy, and each pair must stay matched so the
		// application keeps no reference to a destroyed screen.
		getSimpleApplication().setLevelListActivity(this);
		getSimpleApplication().addVersionListener(this);
		{
			LinearLayout mainBannerLayout = (LinearLayout) findViewById(R.id.bannerLayout);
			bannerAd = new BannerManager(this, mainBannerLayout,
					Constants.AD_WHERE.LEVEL_PACKS_LIST_BANNER,
					getSimpleApplication().getAdManager());
			getSimpleApplication().getAdManager().addAdVarListener(bannerAd);
		}
		{
			// The hint views start invisible, and showHint depends on these fields being bound
			// here.
			hintLayout = findViewById(R.id.tutorialBannerLayout);
			hintImage = (ImageView) findViewById(R.id.hintImage);
			hintLayout.setVisibility(View.INVISIBLE);
			View btnClose = findViewById(R.id.btnClose);
			if (btnClose != null) {
				btnClose.setOnClickListener(new HidePromoListener(this));
			}
		}
	}

	@Override
	public void onDestroy() {
		getSimpleApplication().setLevelListActivity(null);
		if (levelPacksAdapter != null) {
			// Stops the adapter's preview loader and drops its memory cache so that image work
			// does not outlive the screen.
			ImageLoader previewLoader = levelPacksAdapter.imageLoader;
			previewLoader.stop();
			previewLoader.clearMemoryCache();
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

		// This must come before updateLevelCountText, which reads dataCache.totalStars and needs
		// dataCache to exist.
		reloadLevelPacks();

		getSimpleApplication().checkDownloadedNotUnzipped();

		updateLevelCountText();
		createAdapter().notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		super.onStart();
		// The banner is resumed and managed on start and unloaded on stop, which keeps ad loading
		// tied to visibility.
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
		// The refresh is posted through runOnUiThread so the adapter is touched only on the UI
		// thread, whatever thread delivers the callback.
		runOnUiThread(new RefreshAdapterRunnable(FTDSmi2LikeLevelPacksActivity.this));
	}

	@Override
	public FTDSmi2LikeApplication getSimpleApplication() {
		return (FTDSmi2LikeApplication) getApplication();
	}

	/**
	 * Static, so the counter keeps growing across instances of this screen. Each download request
	 * takes the next value for its debug info.
	 */
	public static long purchaseRequestCounter = 0;

	@Override
	public void onLevelItemClick(View view, int position) {
		try {
			List<LevelPack> packs = getFilteredLevelPacks(true);
			int packsCount = packs.size();

			// Store entries for other apps follow the filtered packs, plus the extra announced
			// packs when the filter is ALL or LESS_3_STARS. They only apply when a fallback
			// version is set. With 10 packs and 8 extra, position 18 maps to index 0 of
			// getMoreLevelsInfoList, and positions 10 to 17 fall through to the pack-not-found
			// dialog.
			if (getSimpleApplication().getFallbackVersion() > 0 &&
					position > packsCount +
							(isStarsFilterAll() ? getSimpleApplication().getExtraMoreLevelsCount() : 0) - 1) {

				int moreLevelsIndex = position - (packsCount
						+ (isStarsFilterAll() ? getSimpleApplication().getExtraMoreLevelsCount() : 0) - 1) - 1;
				MoreLevelsInfo info = (MoreLevelsInfo) getSimpleApplication().getMoreLevelsInfoList().get(moreLevelsIndex);
				String moreLevelsPackageId = info.getPackageId();
				try {
					// A waiting reward is registered under the target package before the store
					// opens. A failure in either step is ignored so it does not block the other.
					RewardMarker rewardMarker = getSimpleApplication().getAdManager().getRewardManager();
					((RewardManager) rewardMarker).addWaitingReward(moreLevelsPackageId, 0, null, Constants.AD_WHERE.MORE_LEVELS_LIST_BUTTON.getId());
				} catch (Exception e) {
					// ignore if the rewarding failed
				}
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + moreLevelsPackageId));
					startActivity(intent);
				} catch (Exception e) {
					// ignore if we couldn't open activity
				}
			} else {
				if (position >= 0 && position <= packs.size() - 1) {
					LevelPack levelPack = packs.get(position);

					// getIdx is 0-based while pack ids use 1-based numbers, hence the + 1.
					int packIdx = levelPack.getIdx() + 1;
					if (levelPack.getIdx() < getSimpleApplication().getFreePackCount()) {
						openLevelPack(levelPack);
					} else {
						String packIdPrefix = getSimpleApplication().getPackIdPrefix();
						String packId = getSimpleApplication().buildPackId(packIdPrefix, packIdx);

						// Paid packs are checked in order. A pack not yet purchased asks to
						// download, and unzipped data either asks to extend or opens the pack. A
						// running download asks the player to wait, and anything else asks to
						// purchase.
						if (!getSimpleApplication().isPurchased(packId)) {
							showPurchaseDialog(packIdPrefix, packIdx, getString(R.string.level_pack_download_confirm_dialog_title),
									String.format(getString(R.string.level_pack_download_confirm_dialog_message), ("#" + packIdx)));
							return;
						}
						if (getSimpleApplication().hasUnzippedData(packId)) {
							if (getSimpleApplication().isPackPurchased(packId)) {
								showPurchaseDialog(packIdPrefix, packIdx, getString(R.string.extend_version_title), getString(R.string.level_pack_purchase_message_extend_version));
								return;
							} else {
								openLevelPack(packs.get(position));
								return;
							}
						}
						if (getSimpleApplication().hasDownload(packId)) {
							PackSelectRunnable packSelectRunnable = new PackSelectRunnable(this, packId);
							// Confirming the wait dialog runs PackSelectRunnable with this pack
							// id.
							AppUtils.showConfirmDialog(getActivity(), getString(R.string.level_pack_download_waiting_title),
									getString(R.string.level_pack_download_waiting_message_purchase),
									packSelectRunnable,
									null,
									getString(R.string.ok),
									getString(R.string.cancel));
						} else {
							showPurchaseDialog(
									packIdPrefix, packIdx, getString(R.string.level_pack_purchase_title), getString(R.string.level_pack_purchase_message_need_purchase));
						}
					}
				} else {
					AppUtils.showMessageDialog(getActivity(), getString(R.string.pack_not_found_title), getString(R.string.pack_not_found_message), null,
							getString(R.string.gotIt));
				}
			}
		} catch (Exception ex) {
			Log.e("acme_tmplt_old", "onLevelItemClick position:" + position + " e:" + ex, ex);
		}
	}

	public final void openLevelPack(LevelPack levelPack) {
		// The total is freshly summed by the application rather than read from the cache, so stars
		// earned since the last reload count.
		int starCount = getSimpleApplication().getTotalStars();

		// When the application forces downloads, the star lock is bypassed. The current pack id is
		// stored before either the level screen or the hint is shown.
		if (!getSimpleApplication().lacksStarsForPack(starCount, levelPack) || getSimpleApplication().isDownloadForced()) {
			getSimpleApplication().setCurrentLevelPackId(levelPack.getId());
			if (TemplateApplication.instance.isHintShown()) {
				startLevelActivity();
			} else {
				showHint();
			}
		} else {
			// The message is formatted with the pack's threshold first and the player's current
			// stars second.
			AppUtils.showMessageDialog(getActivity(),
					getString(R.string.errorStarDialogTitle),
					String.format(getString(R.string.errorStarDialogMessage2),
							levelPack.getStarThreshold(), starCount),
					null,
					getString(R.string.ok));
		}
	}

	public void showPurchaseDialog(String packIdPrefix, int packIdx, String title, String message) {
		// Confirming the dialog runs AddPackItemRunnable with the pack number and the prefix.
		AddPackItemRunnable addPackItemRunnable = new AddPackItemRunnable(this, packIdx, packIdPrefix);
		AppUtils.showConfirmDialog(getActivity(), title, message, addPackItemRunnable, null,
				getString(R.string.ok),
				getString(R.string.cancel));
	}

	public void purchaseLevelPacks(String packIdPrefix, List<Integer> packIds) {
		final NetworkUtil.NetworkType connectivityStatus = NetworkUtil.getConnectivityStatus(getSimpleApplication());
		// No download starts without a network connection or with unavailable cache storage, and
		// each case shows its own toast.
		if (NetworkUtil.isNetworkOn(connectivityStatus)) {
			try {
				if (getSimpleApplication().isCacheAvailable()) {
					for (Integer packIdx : packIds) {
						final String uriStr = getSimpleApplication().buildPackId(packIdPrefix, packIdx);
						// Each pack gets its own resolver with the next counter value, and it is
						// marked purchased right after its download starts. If an exception occurs
						// partway through, packs already processed stay started and marked.
						FTCGameLikeApplication.UriResolver resolver = new FTCGameLikeApplication.UriResolver("" + uriStr,
								getSimpleApplication().getDownloadServerChooser(), getSimpleApplication().getRequestDebugInfo(purchaseRequestCounter++));
						getSimpleApplication().startDownload(resolver, uriStr, "#" + packIdx);
						getSimpleApplication().setPurchased(uriStr);

						Map<String, String> articleParams = new HashMap<String, String>();
						articleParams.put("zallaVioId", uriStr);
						FlurryAgent.logEvent("PurchaseZallaVio", articleParams);
					}
					createAdapter().notifyDataSetChanged();
					// The count toast appears only for more than one pack, so a single pack gets
					// no toast here.
					if (packIds.size() > 1) {
						Toast.makeText(getActivity(), String.format(getString(R.string.level_pack_purchase_success_m_message), packIds.size()),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), getString(R.string.level_pack_storage_not_available),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(getActivity(), getString(R.string.level_pack_purchase_failed),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), getString(R.string.need_connection_for_purchase),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLevelPackDownloaded(DownloadInfo downloadInfo) {
		// Rebuilding the cache lets the newly downloaded pack's rounds and stars come from its
		// data.
		reloadLevelPacks();
		createAdapter().notifyDataSetChanged();
	}

	public boolean isStarsFilterAll() {
		Identifiable category = getSimpleApplication().getLevelPackFilterCategory();
		// True for the ALL and LESS_3_STARS categories. onLevelItemClick uses it to decide whether
		// extra announced packs take up list positions.
		return category == ALevelPackActivity.StarsCategory.ALL ||
				category == ALevelPackActivity.StarsCategory.LESS_3_STARS;
	}

	public boolean isStarsFilterLess3() {
		Identifiable category = getSimpleApplication().getLevelPackFilterCategory();
		return category == ALevelPackActivity.StarsCategory.ALL ||
				category == ALevelPackActivity.StarsCategory.LESS_3_STARS;
	}

	public void updateLevelCountText() {
		TextView txtLevelCount = this.titleView;
		if (txtLevelCount != null) {
			StringBuilder scoreBuilder = new StringBuilder();
			// Shows stars earned over packs times levels per pack. For example, 17 stars with 12
			// packs of 10 levels reads "17/120".
			int totalStars = dataCache.totalStars;
			if (totalStars == -1) {
				totalStars = getSimpleApplication().getTotalStars();
			}
			scoreBuilder.append(String.valueOf(totalStars));
			scoreBuilder.append("/");

			final int packCount = getSimpleApplication().getPackCount();

			scoreBuilder.append(packCount * getSimpleApplication().getLevelsPerPack2());
			txtLevelCount.setText(scoreBuilder.toString());
		}
	}

	///////////////////////////////////////////////////////////////////////////
	public View hintLayout;
	public ImageView hintImage;

	/**
	 * Uses the same asset fallback as the level screen's hint, and sets the application-wide shown
	 * flag after the image is assigned.
	 */
	public void showHint() {
		hintLayout.setVisibility(View.VISIBLE);

		final String customLocale = TemplateApplication.instance.getCustomLocale();

		Bitmap bmp = null;

		if (customLocale != null) {
			bmp = AppUtils.loadAssetBitmap(this, "hint_" + customLocale + ".jpg");
		} else {
			bmp = AppUtils.loadAssetBitmap(this, "hint_" + LocaleUtils.getLocale(getSimpleApplication()) + ".jpg");
		}
		if (bmp == null) {
			bmp = AppUtils.loadAssetBitmap(this, "hint.jpg");
		}
		if (bmp == null) {
			bmp = AppUtils.loadAssetBitmap(this, "hint_en.jpg");
		}
		if (bmp == null) {
			// The PNG step tries a Russian image first only when the device locale is "ru". The
			// custom locale has no effect on this step.
			if ("ru".equals(LocaleUtils.getLocale(getSimpleApplication()))) {
				bmp = AppUtils.loadAssetBitmap(this, "hint_ru.png");
				if (bmp == null) {
					bmp = AppUtils.loadAssetBitmap(this, "hint.png");
				}
			} else {
				bmp = AppUtils.loadAssetBitmap(this, "hint.png");
			}
		}
		hintImage.setImageBitmap(bmp);
		TemplateApplication.instance.markHintShown();
	}
}
