/*
 * Pins how FTDApplication.computeStars turns saved progress into 0 to 3 stars for a pack. A helper
 * builds progress of ten-difference levels with a given total of found differences. The asserted
 * cases fix the thresholds and the rule that a pack without all its levels saved gets none.
 */
package com.brirelin.template.ftclike;

import static org.junit.Assert.assertEquals;

import com.brirelin.template.zallavio.storage.LevelPack;
import com.brirelin.template.zallavio.storage.LevelPackSD;
import com.fensatix.finddiffssmi6.FTDApplication;
import com.fensatix.finddiffssmi6.zallavio.storage.LevelSD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FTCGameLikeApplicationTest {

    /** Saved data of {@code levels} levels of ten differences, {@code found} differences found in all. */
    private static LevelPackSD<LevelSD> progress(int levels, int found) {
        LevelPackSD<LevelSD> sd = new LevelPackSD<LevelSD>();
        for (int l = 0; l < levels; l++) {
            LevelSD levelSD = new LevelSD(10);
            // The count is shared across levels, so each level is filled to ten before the next:
            // progress(3, 28) gives 10, 10 and 8.
            for (int i = 0; i < 10 && found > 0; i++, found--) {
                levelSD.setDifferenceFound(i);
            }
            sd.addLevelSD(levelSD);
        }
        return sd;
    }

    @Test
    public void starsFollowTheShareOfFoundDifferencesOfACompletedPack() {
        FTDApplication app = (FTDApplication) RuntimeEnvironment.getApplication();
        LevelPack pack = new LevelPack("pack_1", 0, 0, 3);

        // Out of 30 differences, 28 (about 93%) gives 3 stars and 27 (90%) gives 2; 20 (67%) still
        // gives 2, 19 (63%) gives 1 and 8 (27%) gives 0.
        assertEquals(3, app.computeStars(pack, progress(3, 28)));
        assertEquals(2, app.computeStars(pack, progress(3, 27)));
        assertEquals(2, app.computeStars(pack, progress(3, 20)));
        assertEquals(1, app.computeStars(pack, progress(3, 19)));
        assertEquals(0, app.computeStars(pack, progress(3, 8)));
        // Only two levels are saved for this pack, so it gets 0 stars even with 20 found.
        assertEquals(0, app.computeStars(pack, progress(2, 20)));
    }
}
