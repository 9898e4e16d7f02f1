/*
 * Checks that every level's diff picture in the free packs decodes to a 720x480 bitmap. For each
 * pack number from 1 to the free pack count, it builds the pack id, makes that pack current, walks
 * its levels and opens each level's diff file through EncryptedUriLoader before decoding it.
 */
package com.fensatix.finddiffssmi6;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.consent.EncryptedUriLoader;

import com.fensatix.finddiffssmi6.zallavio.storage.Level;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiffAssetDecodeTest {
    @Test
    public void shippedDiffAssetsDecodeThroughTheGamesLoaderTo720x480Pictures() throws Exception {
        FTDApplication app = (FTDApplication) RuntimeEnvironment.getApplication();
        FTDActivity game = Robolectric.buildActivity(FTDActivity.class).get();
        EncryptedUriLoader loader = new EncryptedUriLoader(app, game);

        for (int number = 1; number <= app.getFreePackCount(); number++) {
            String packId = app.buildPackId(app.getPackIdPrefix(), number);
            app.setCurrentLevelPackId(packId);
            for (Level level : app.getLevelsContainer(packId).levels.getLevels()) {
                InputStream in = loader.getStream("assets://" + packId + "/" + level.getDiff(), Boolean.TRUE);
                Bitmap picture = BitmapFactory.decodeStream(in);
                // The message names the pack and file, so a wrong size points straight at the
                // picture. A stream that BitmapFactory cannot decode gives a null bitmap, which
                // fails here with a NullPointerException rather than an assertion.
                assertEquals(packId + "/" + level.getDiff(), 720, picture.getWidth());
                assertEquals(480, picture.getHeight());
            }
        }
    }
}
