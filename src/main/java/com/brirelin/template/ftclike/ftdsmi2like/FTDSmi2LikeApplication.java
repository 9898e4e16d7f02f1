/*
 * Application base that describes level packs only by index. Subclasses supply the counts, star
 * thresholds and titles. This class turns a 0-based index into an id of the form prefix_N, where N
 * is the index plus 1, and back again. The first getFreePackCount packs count as embedded, and the
 * packs above them, up to getPackCount, are pending packs that must be purchased and downloaded.
 * Star totals, finished-level totals and progress reset all walk ids 1 to getPackCount through the
 * same buildPackId, so those ids must agree with what getPackNumber parses.
 */
package com.brirelin.template.ftclike.ftdsmi2like;

import android.content.SharedPreferences;
import android.util.Log;

import app.zallavio.ui2.DownloadInfo;

import com.brirelin.common.storage.IGameData;
import com.brirelin.template.ftclike.FTCGameLikeApplication;
import com.brirelin.template.zallavio.storage.ILevel;
import com.brirelin.template.zallavio.storage.ILevelSD;
import com.brirelin.template.zallavio.storage.LevelPack;
import com.brirelin.template.zallavio.storage.LevelPackSD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FTDSmi2LikeApplication<L extends ILevel, LSD extends ILevelSD, GD extends IGameData>
		extends FTCGameLikeApplication<L, LSD, GD> {

	@Override
	public void loadLevelPacks() {
	}

	///////////////////////////////////////////////////////////////////////////
	public abstract Map<String, String> getPackNames();

	public abstract String getPackIdPrefix();

	public abstract int getFreePackCount();

	public abstract int getTotalPackCount();

	public int getPendingPackCount() {
		// Clamped at zero. For example, 12 packs with 5 free gives 7 pending, while 3 packs with 5
		// free gives 0 rather than -2.
		return Math.max(0, getPackCount() - getFreePackCount());
	}

	public abstract int getPackCount();

	public abstract int getLevelsPerPack2();

	public abstract int getPackStarThreshold(int packIdx);

	public abstract int getPackLevelCount(int packIdx);

	public int getExtraMoreLevelsCount() {
		// Counts packs announced by getTotalPackCount beyond those present. For example, a total
		// of 20 with 12 present gives 8, and it never goes below 0.
		return Math.max(0, getTotalPackCount() - getPackCount());
	}

	public abstract String getPackTitle(String packId);

	public abstract String buildPackTitle(String packId, LevelPackSD<LSD> levelPackSD);

	@Override
	public boolean isEmbedded(String levelPackId) {
		// A pack number below 1 gives a negative index, which is never embedded. For example,
		// prefix_3 gives index 2, which is embedded when at least 3 packs are free.
		int idx = getLevelIndex(levelPackId);
		if (idx < 0) {
			return false;
		}
		return idx < getFreePackCount();
	}

	public boolean isPackStarLocked(LevelPack levelPack) {
		return lacksStarsForPack(getTotalStars(), levelPack);
	}

	public abstract Class getLevelActivityClass();

	public abstract int getSkipCost();

	public abstract int getHintCost();

	///////////////////////////////////////////////////////////////////////////
	// Star progress related
	public int getLevelIndex(String packId) {
		// Pack numbers are 1-based and indices are 0-based, so prefix_1 maps to index 0.
		return getPackNumber(packId) - 1;
	}

	public LevelPack getLevelPackAt(int idx) {
		// A new LevelPack is built on every call. Its id uses idx + 1, so getLevelIndex on that id
		// returns idx again.
		return new LevelPack(buildPackId(getPackIdPrefix(), idx + 1), idx, getPackStarThreshold(idx), getPackLevelCount(idx));
	}

	public LevelPack getLevelPackById(String packId) {
		return getLevelPackAt(getLevelIndex(packId));
	}

	public boolean lacksStarsForPack(int starCount, LevelPack levelPack) {
		// A null pack is never locked. Otherwise the pack stays locked while the stars are below
		// its threshold: with a threshold of 15, 14 stars is locked and 15 is not.
		if (levelPack == null || starCount >= levelPack.getStarThreshold()) {
			return false;
		}
		return true;
	}

	@Override
	public int getPackStars(String packId) {
		LevelPack levelPack = getLevelPackById(packId);
		if (levelPack == null) {
			return 0;
		}
		return getStarsForPack(levelPack);
	}

	public int getPackStarCount(String packId, LevelPackSD<LSD> levelPackSD) {
		LevelPack levelPack = getLevelPackById(packId);
		if (levelPack == null) {
			return 0;
		}
		return computeStars(levelPack, levelPackSD);
	}

	public boolean isPackPurchased(String packId) {
		return hasNoLevels(packId);
	}

	public List<LevelPack> buildLevelPacks() {
		List<LevelPack> levelPacks = new ArrayList<LevelPack>();

		for (int i = 0; i < getPackCount(); i++) {
			LevelPack levelPack = getLevelPackAt(i);
			levelPacks.add(levelPack);
		}

		return levelPacks;
	}

	public boolean hasPacksToDownload() {
		try {
			for (int i = 0; i < getPendingPackCount(); i++) {
				// Pending pack numbers start right after the free ones. With 5 free and 7 pending,
				// ids prefix_6 through prefix_12 are checked, and the first one not purchased
				// returns true. Any exception is logged and treated as nothing to download.
				String packId = buildPackId(getPackIdPrefix(), i + 1 + getFreePackCount());
				if (!isPurchased(packId)) {
					return true;
				}
			}
		} catch (Exception e) {
			Log.e("varrav_tmplt_old", "hasLevelsForDownload e:" + e, e);
		}

		return false;
	}

	///////////////////////////////////////////////////////////////////////////
	@Override
	public void resetProgress() {
		SharedPreferences.Editor editor = preferences.edit();
		for (int i = 0; i < getPackCount(); i++) {
			String packId = buildPackId(getPackIdPrefix(), i + 1);
			// Each pack's current round goes back to 0 and its saved data is removed. All changes
			// go through one editor and are written together by the synchronous commit.
			editor.putInt(getCurrentRoundKey(packId), 0);
			editor.remove(getSavedDataKey(packId));
		}
		editor.commit();
	}

	@Override
	public int getTotalStars() {
		int totalStars = 0;
		// Recomputes stars for every present pack on each call, so the cost grows with the pack
		// count.
		for (int i = 0; i < getPackCount(); i++) {
			String packId = buildPackId(getPackIdPrefix(), i + 1);
			totalStars += getPackStars(packId);
		}
		return totalStars;
	}

	public int getTotalLevelCount() {
		int levelCount = 0;
		try {
			for (int i = 0; i < getPackCount(); i++) {
				String packId = buildPackId(getPackIdPrefix(), i + 1);
				levelCount += getFinishedCount(packId);
			}
		} catch (Exception e) {

		}
		return levelCount;
	}

	///////////////////////////////////////////////////////////////////////////
	public String buildPackId(String packIdPrefix, int packIdx) {
		// For example, prefix "pack" and number 3 give "pack_3".
		return packIdPrefix + "_" + packIdx;
	}

	@Override
	public void checkDownloadedNotUnzipped() {
		try {
			for (int i = 0; i < getPendingPackCount(); i++) {
				String packId = buildPackId(getPackIdPrefix(), i + getFreePackCount() + 1);
				// A pending pack is skipped when it has no download record and is either not
				// purchased or already unzipped. Otherwise, if its download file exists on disk,
				// it is passed to onFileDownloaded again.
				if (!hasDownload(packId) && (!isPurchased(packId) || hasUnzippedData(packId))) {
					continue;
				}
				DownloadInfo downloadInfo = getDownloadInfo(packId);
				if (downloadInfo != null && new File(downloadInfo.distFileUri.getPath()).isFile()) {
					onFileDownloaded(downloadInfo);
				}
			}
		} catch (Exception e) {
			Log.e("varrav_tmplt_old", "checkForDownloadedAndNotUnzipped e:" + e, e);
		}
	}

	///////////////////////////////////////////////////////////////////////////
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
