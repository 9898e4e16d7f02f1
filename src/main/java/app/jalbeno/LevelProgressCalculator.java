/*
 * Gives overall progress as total differences found divided by total differences available over
 * the given levels.
 */
package app.jalbeno;

import app.zallavio.ui2.LevelStorage;

import com.fensatix.finddiffssmi6.FTDApplication;
import com.fensatix.finddiffssmi6.zallavio.storage.LevelSD;

import java.util.List;

public class LevelProgressCalculator implements LevelStorage<LevelSD> {
    public LevelProgressCalculator(FTDApplication application) {
    }


    @Override
    public float computeStarRatio(List<LevelSD> levels) {
        int diff = 0;
        int maxDiff = 0;
        for (LevelSD levelSD : levels) {
            diff += levelSD.getFoundDiff();
            maxDiff += levelSD.getMaxDiff();
        }
        // E.g. levels at 3 of 5 and 2 of 5 sum to 5 and 10, giving 0.5.
        return (float) diff / (float) maxDiff;
    }
}
