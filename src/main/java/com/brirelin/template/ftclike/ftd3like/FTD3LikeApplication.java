/*
 * Builds and tracks the round list for a game whose levels come from one base pack plus extra
 * numbered slots. getRounds takes up to getLevelsPerRound levels from the base container. Then,
 * for each of getRemainingLevels extra slots, it either loads an extracted pack from storage or
 * generates a level with createNextLevel. Slot n is keyed by makeLevelId(getLevelPackId(), n),
 * which names its storage folder, purchase preference and download record.
 * checkDownloadedNotUnzipped and hasLevelsForDownload walk the same slot numbers, and roundIndex
 * holds the current round, with -1 meaning none.
 */
package com.brirelin.template.ftclike.ftd3like;

import android.util.Log;

import app.dialog.AppUtils;
import app.zallavio.ui2.DownloadInfo;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.storage.IGameData;
import com.brirelin.template.ftclike.FTCGameLikeApplication;
import com.brirelin.template.zallavio.storage.ILevel;
import com.brirelin.template.zallavio.storage.ILevelSD;
import com.brirelin.template.zallavio.storage.LevelPackSD;
import com.brirelin.template.zallavio.storage.Levels;
import com.brirelin.template.zallavio.storage.Round;

import org.apache.commons.io.FileUtils;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FTD3LikeApplication<L extends ILevel, LSD extends ILevelSD, GD extends IGameData> extends FTCGameLikeApplication<L,LSD,GD> {
    /**
     * -1 means no current round; hasCurrentRound and resetRoundIndex both rely on that value.
     */
    public int roundIndex = -1;

    @Override
    public List<Round<L, LSD>> getRounds(String levelPackId)
    {
        // Only the base pack is accepted here; the extra slots below are looked up with
        // getLevelPackId() instead of the argument.
        if(levelPackId != null) {
            throw new IllegalArgumentException("FTD3LikeApplication currently supports only null levelPackId");
        }
        LevelsContainer<L> levelsContainer = getLevelsContainer(levelPackId);
        if(levelsContainer == null) {
            Log.e("varrav_tmplt_old", "levelsContainer == null in loadLevelPackRounds for levelPackId:"+levelPackId);
            return null;
        }
        else if(levelsContainer.levels == null) {
            Log.e("varrav_tmplt_old", "levelsContainer.levels == null in loadLevelPackRounds for levelPackId:"+levelPackId);
            return null;
        }
        LevelPackSD levelPackSD = getLevelPackSD(levelPackId);
        List<Round<L, LSD>> rounds = new ArrayList<>();
        // roundCounter is both the round index and the key for saved level state, so it runs
        // without gaps across base and extra levels.
        int roundCounter = 0;
        for(L level: levelsContainer.levels.getLevels()) {
            // Saved state is kept unless it is missing or marked not downloaded; in that case
            // fresh state comes from getLevelSD(level).
            LSD levelSD = (LSD) levelPackSD.getLevelSD(roundCounter, null);
            if(levelSD == null || levelSD.isNotDownloaded()) {
                levelSD = getLevelSD(level);
            }
            rounds.add(new Round<>(roundCounter, level, levelsContainer.directory, levelSD));
            roundCounter++;
            // Caps the base pack at getLevelsPerRound levels; any further levels in it are
            // ignored.
            if(roundCounter >= getLevelsPerRound()) {
                break;
            }
        }
        // Extra slots are numbered after the base: with 10 per round and 13 in total, slots 11, 12
        // and 13 are tried. An extracted slot adds all of its levels, and a load failure stops the
        // loop so later slots are left out.
        for(int idx = 0; idx < getRemainingLevels(); idx++) {
            if(isLevelExtracted(getLevelPackId(), getLevelsPerRound() + idx + 1)) {
                String levelId = makeLevelId(getLevelPackId(), getLevelsPerRound() + idx + 1);
                LevelsContainer<L> levelsContainerAv = loadLevelPack(getLevelPackId(), getLevelsPerRound() + idx + 1);
                if(levelsContainerAv == null) {
                    Log.e("varrav_tmplt_old", "levelsContainerAv == null in loadLevelPackRounds for levelPackId:"+levelPackId+" levelId:"+levelId);
                    break;
                }
                else if(levelsContainerAv.levels == null) {
                    Log.e("varrav_tmplt_old", "levelsContainerAv.levels == null in loadLevelPackRounds for levelPackId:"+levelPackId+" levelId:"+levelId);
                    break;
                }
                for(L level: levelsContainerAv.levels.getLevels()) {
                    LSD levelSD = (LSD) levelPackSD.getLevelSD(roundCounter, null);
                    if(levelSD == null || levelSD.isNotDownloaded()) {
                        levelSD = getLevelSD(level);
                    }
                    rounds.add(new Round<>(roundCounter, level, levelsContainerAv.directory, levelSD));
                    roundCounter++;
                }
            }
            else {
                // A slot not yet extracted gets a generated level with no directory, using saved
                // state for this index or fresh state as the default.
                L level = createNextLevel();
                rounds.add(new Round<>(roundCounter, level, null,
                        (LSD) levelPackSD.getLevelSD(roundCounter, getLevelSD(level))
                        ));
                roundCounter++;
            }
        }
        return rounds;
    }

    /**
     * Called once for each extra slot that is not yet extracted when getRounds builds the list.
     */
    public abstract L createNextLevel();

    @Override
    public boolean hasCurrentRound()
    {
        return getRoundIndex() != -1;
    }

    public void resetRoundIndex() {
        setRoundIndex(-1);
    }

    /**
     * Together with getLevelsPerRound and getMaxLevels, this sets the number of extra slots and
     * remaining rounds.
     */
    public abstract int getLevelsTotal();

    public abstract int getLevelsPerRound();

    public abstract int getMaxLevels();

    /**
     * Clamped at zero: a total of 13 with 10 per round gives 3 extra slots, and a total of 8 gives
     * 0.
     */
    public int getRemainingLevels() {
        return Math.max(0, getLevelsTotal() - getLevelsPerRound());
    }

    /**
     * Clamped at zero: a maximum of 20 with a total of 13 gives 7.
     */
    public int getRemainingRounds() {
        return Math.max(0, getMaxLevels() - getLevelsTotal());
    }

    @Override
    public void checkDownloadedNotUnzipped() {
        try {
            for (int iLevel = 0; iLevel < getRemainingLevels(); iLevel++) {
                String levelId = makeLevelId(getLevelPackId(), getLevelsPerRound() + iLevel + 1);
                // A slot is reprocessed when it has a download record, or is purchased but not
                // extracted, and its downloaded file is still on disk. An exception stops the
                // whole scan and is only logged.
                if (hasLevelRecord(getLevelPackId(), getLevelsPerRound() + iLevel + 1)
                        || (isLevelPurchased(getLevelPackId(), getLevelsPerRound() + iLevel + 1) && !isLevelExtracted(getLevelPackId(), getLevelsPerRound() + iLevel + 1))) {
                    DownloadInfo downloadInfo = getDownloadInfo(levelId);
                    if (downloadInfo != null && new File(downloadInfo.distFileUri.getPath()).isFile()) {
                        onFileDownloaded(downloadInfo);
                    }
                }
            }
        }
        catch (Exception e) {
            Log.e("varrav_tmplt_old", "checkForDownloadedAndNotUnzipped e:" + e, e);
        }
    }

    public boolean hasLevelsForDownload() {
        try {
            // True as soon as one extra slot lacks the purchase flag; with no extra slots, or on
            // an exception, the result is false.
            for (int iLevel = 0; iLevel < getRemainingLevels(); iLevel++) {
                if (!isLevelPurchased(getLevelPackId(), getLevelsPerRound() + iLevel + 1)) {
                    return true;
                }
            }
            return false;
        }
        catch (Exception e) {
            Log.e("varrav_tmplt_old", "hasLevelsForDownload e:" + e, e);
            return false;
        }
    }

    public String makeLevelId(String levelPackId, int level)
    {
        // For example, "pack" and 11 give "pack_11", and a null pack id gives "null_11".
        return levelPackId + "_" + level;
    }

    public boolean isLevelPurchasedRecord(String levelPackId, int level)
    {
        return hasNoLevels(makeLevelId(levelPackId, level));
    }

    public boolean hasLevelRecord(String levelPackId, int level)
    {
        // -1L means no download id is stored for this level.
        return getDownloadId(makeLevelId(levelPackId, level)) != -1L;
    }

    /**
     * True only when the storage directory holds a folder named by the level id that contains the
     * levels file; a missing storage directory gives false.
     */
    public boolean isLevelExtracted(String levelPackId, int level)
    {
        File files = AppUtils.getStorageDir(TemplateApplication.instance);
        if (files == null) {
            Log.e("varrav_tmplt_old", "cannot getFilesDir to check isLevelExists");
            return false;
        }
        File levelPackDir = new File(files, makeLevelId(levelPackId, level));
        if (levelPackDir.isDirectory()) {
            File infoFile = new File(levelPackDir, getLevelsFileName());
            if (infoFile.isFile()) {
                return true;
            }
        }
        return false;
    }

    public boolean isLevelPurchased(String levelPackId, int level)
    {
        String ltid = makeLevelId(levelPackId, level);
        String blkey = ltid + "_purchase_level";
        // Defaults to false, so a level never marked by markLevelPurchased counts as not
        // purchased.
        return preferences.getBoolean(blkey, false);
    }

    /**
     * Non-embedded levels are read from their extracted folder in storage and keep that folder as
     * their directory; embedded ones are read from assets under the level id with no directory. A
     * JSON parse failure still returns a container with null levels, which getRounds checks for;
     * missing files or read errors return null.
     */
    public LevelsContainer<L> loadLevelPack(String levelPackId, int level)
    {
        String levelId = makeLevelId(levelPackId, level);
        if (!isEmbedded(levelId)) {
            File files = AppUtils.getStorageDir(TemplateApplication.instance);
            if (files == null) {
                Log.e("varrav_tmplt_old", "cannot getFilesDir in loadLevelPack");
                return null;
            }
            File levelPackDir = new File(files, levelId);
            if (!levelPackDir.isDirectory()) {
                Log.e("varrav_tmplt_old", "levelPackDir !isDirectory in loadLevelPack");
                return null;
            }
            File infoFile = new File(levelPackDir, getLevelsFileName());
            if (infoFile.isFile()) {
                Levels infoData = null;
                try {
                    String json = FileUtils.readFileToString(infoFile);
                    try {
                        infoData = (Levels)this.gson.fromJson(json, getLevelsType());
                    } catch (Exception e) {
                        Log.e("varrav_tmplt_old", "cannot fromJson infoData: " + json, e);
                    }
                    return new LevelsContainer<L>(infoData, levelPackDir);
                } catch (IOException e) {
                    Log.e("varrav_tmplt_old", "cannot load infoData in loadLevelPack from file: " + infoFile.getPath(), e);
                    return null;
                }
            }
            Log.e("varrav_tmplt_old", "infoFile !isFile in loadLevelPack");
            return null;
        } else {
            try {
                String json = AppUtils.readAsset(this, levelId == null ? getLevelsFileName() : levelId + "/" + getLevelsFileName());
                Levels infoData = null;
                try
                {
                    infoData = (Levels)this.gson.fromJson(json, getLevelsType());
                } catch(Exception e) {
                    Log.e("varrav_tmplt_old", "cannot fromJson infoData: " + json + " levelId: " + levelId, e);
                }
                return new LevelsContainer<L>(infoData, null);
            } catch (Exception e) {
                Log.e("varrav_tmplt_old", "while loadLevelPack e:" + e, e);
                return null;
            }
        }
    }

    public void markLevelPurchased(String levelPackId, int level)
    {
        String ltid = makeLevelId(levelPackId, level);
        String blkey = ltid + "_purchase_level";
        // commit writes the preference to disk before returning.
        preferences.edit().putBoolean(blkey, true).commit();
    }

    public void setRoundIndex(int roundIndex) {
        this.roundIndex = roundIndex;
    }

    @Override
    public int getRoundIndex() {
        return roundIndex;
    }

    public static int countByteMatches(byte[] field, int elemW) {
        int score = 1;
        for(int idx = 0; idx < Math.min(field.length - 1, elemW); idx++) {
            if(field[idx] % 1024 == elemW && Math.max(1, elemW / 2) * field.length < field[idx] % 1024 - elemW) {
                score++;
            }
        }
        return score;
    }

    /**
     * The name depends on whether random2 is null; isLevelExtracted and loadLevelPack both call
     * this, so both look for the same file.
     */
    @Override
    public String getLevelsFileName() {
        return (random2 == null ? "txt" : "in") + "fo" + (random2 == null ? "/" : ".") + TemplateApplication.reverse(random2 == null ? "cod" : "nosj");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    public abstract Class getLevelsClass();

    public abstract String getRoundLevelId(Round<L, LSD> round);

    public abstract boolean isSameRound(Round<L, LSD> round, Round<L, LSD> round2);

    public abstract String getRoundTitle(Round<L, LSD> round);

    public abstract Map<String, String> getLevelTitles();

    /**
     * Used as the prefix of every extra level id in getRounds, checkDownloadedNotUnzipped and
     * hasLevelsForDownload.
     */
    public abstract String getLevelPackId();
}
