/*
 * Drives the level-pack list of FTDSmi2LikeLevelPacksActivity. Saved progress is written to the
 * app's preferences before the screen opens, and the rows are built through the list adapter. The
 * tests cover the star display and the star filter, and the one-time hint before the game starts.
 * A pack that is not bundled is bought, downloaded from the local GameServer, unzipped and then
 * opened; a download that does not unzip shows an error toast. Unreadable progress still lists the
 * pack's levels, and reset from a row clears its progress. Background work is awaited by polling
 * while the main looper is idled.
 */
package com.brirelin.template.ftclike.ftdsmi2like;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.zallavio.ui2.DownloadInfo;

import com.brirelin.template.zallavio.ALevelPackActivity;
import com.fensatix.finddiffssmi6.FTDActivity;
import com.fensatix.finddiffssmi6.FTDApplication;

import gameserver.GameServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FTDSmi2LikeLevelPacksActivityTest {
    /** Saved progress of a pack (three levels of three differences) with every difference found: 3 stars. */
    private static final String ALL_FOUND = "{\"levelsSavedData\":[{\"differenceStatus\":[1,1,1]},"
            + "{\"differenceStatus\":[1,1,1]},{\"differenceStatus\":[1,1,1]}]}";

    private FTDApplication app;

    @Before
    public void setUp() {
        app = (FTDApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Pack numbers start at 1 and go through the app's own id builder, so the ids match the keys
     * the app uses.
     */
    private String pack(int number) {
        return app.buildPackId(app.getPackIdPrefix(), number);
    }

    private FTDSmi2LikeLevelPacksActivity open() {
        return Robolectric.buildActivity(FTDSmi2LikeLevelPacksActivity.class).setup().get();
    }

    /**
     * Passing a null convertView makes the adapter build a fresh row that shows the current data.
     */
    private View row(FTDSmi2LikeLevelPacksActivity activity, int position) {
        ListView list = activity.levelPacksList;
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The row and position are passed as the app would pass them, then the looper is idled so
     * posted work such as a dialog or hint runs.
     */
    private void tap(FTDSmi2LikeLevelPacksActivity activity, int position) {
        activity.levelPacksList.performItemClick(row(activity, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsBundledPacksWithStarsAndTheStarFilterNarrowsIt() {
        // Pack 1 gets full progress, which should show as three stars on its row.
        app.preferences.edit().putString(app.getSavedDataKey(pack(1)), ALL_FOUND).commit();
        FTDSmi2LikeLevelPacksActivity activity = open();

        View first = row(activity, 0);
        assertEquals("#1", text(first, R.id.number_label));
        assertEquals("Starter:", text(first, R.id.text_label));
        assertEquals(View.VISIBLE, first.findViewById(R.id.star3_on).getVisibility());
        assertEquals("#2", text(row(activity, 1), R.id.number_label));
        assertEquals(3, activity.getDataCache().getPackRounds(pack(1)).size());
        // The title is expected to read 3 over the pack count times getLevelsPerPack2().
        assertEquals("3/" + app.getPackCount() * app.getLevelsPerPack2(), activity.titleView.getText().toString());

        // The spinner lists the categories in enum order, which the next line confirms, so the
        // ordinal is also the spinner position.
        int position = ALevelPackActivity.StarsCategory.EQUALS_3_STARS.ordinal();
        assertEquals(ALevelPackActivity.StarsCategory.EQUALS_3_STARS, activity.starsSpinner.getAdapter().getItem(position));
        // The listener is called directly, as a selection from the spinner would call it.
        activity.starsSpinner.getOnItemSelectedListener().onItemSelected(activity.starsSpinner, null, position, position);

        // Only pack 1 has three stars, so the filtered list has one row.
        assertEquals(1, activity.levelPacksList.getAdapter().getCount());
        assertEquals("#1", text(row(activity, 0), R.id.number_label));
    }

    @Test
    public void tappingAPackShowsTheHintOnceThenStartsTheGameOnThatPack() {
        FTDSmi2LikeLevelPacksActivity activity = open();

        // The first tap shows the hint with its image and starts nothing yet.
        tap(activity, 0);
        assertEquals(View.VISIBLE, activity.hintLayout.getVisibility());
        assertNotNull(((ImageView) activity.findViewById(R.id.hintImage)).getDrawable());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Closing the hint starts the game and makes pack 1 the current pack.
        activity.findViewById(R.id.btnClose).performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(FTDActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(pack(1), app.getCurrentLevelPackId());

        // The hint has now been shown, so a second tap hides it and starts the game at once.
        tap(activity, 0);
        assertEquals(View.INVISIBLE, activity.hintLayout.getVisibility());
        assertEquals(FTDActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void packNotBundledIsBoughtDownloadedFromTheServerUnzippedAndThenOpens() throws Exception {
        // Packs are numbered from 1, so this is the first pack after the free ones; its list
        // position is getFreePackCount().
        String packId = pack(app.getFreePackCount() + 1);
        app.preferences.edit().putString(app.getSavedDataKey(pack(1)), ALL_FOUND)
                .putString(app.getSavedDataKey(pack(2)), ALL_FOUND).commit(); // stars enough for any threshold the server sets
        // With the hint already marked as shown, the tap goes straight to the purchase dialog.
        app.markHintShown();
        GameServer server = GameServer.start(app.getString(R.string.game_server));
        try {
            FTDSmi2LikeLevelPacksActivity activity = open();
            tap(activity, app.getFreePackCount());
            // Confirming the dialog marks the pack as purchased at once; the download and unzip
            // follow in the background.
            confirm();
            assertTrue(app.isPurchased(packId));

            // Waits up to 200 passes of 50 ms (about 10 s) for the unzipped files to appear.
            for (int i = 0; i < 200 && !app.hasUnzippedData(packId); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(app.hasUnzippedData(packId));
            assertEquals(3, app.getLevelCount(packId));

            // Once unzipped, tapping the same row opens the game on the new pack.
            tap(activity, app.getFreePackCount());
            Intent game = shadowOf(activity).getNextStartedActivity();
            assertEquals(FTDActivity.class.getName(), game.getComponent().getClassName());
            assertEquals(packId, app.getCurrentLevelPackId());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDownloadedPackThatDoesNotUnzipIsReportedAsAFailure() throws Exception {
        String packId = pack(app.getFreePackCount() + 1);
        // The download result is faked with a file named as the pack's zip that holds plain text.
        File zip = new File(app.getCacheDir(), packId + ".zip");
        Files.write(zip.toPath(), "not a zip".getBytes());

        // The completion callback is called directly, skipping any real download.
        app.onFileDownloaded(new DownloadInfo(packId, 1L, Uri.fromFile(zip)));
        // The failure is reported as a toast from background work, so the loop waits up to 10 s
        // for any toast to appear.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(app.getString(R.string.download_file_error), ShadowToast.getTextOfLatestToast());
        assertFalse(app.hasUnzippedData(packId));
    }

    @Test
    public void aPackWhoseSavedProgressCannotBeReadStillListsItsLevels() {
        // A JSON array where an object is expected cannot be read as progress; the row and its
        // three levels must still load.
        app.preferences.edit().putString(app.getSavedDataKey(pack(1)), "[1,1,1]").commit();
        FTDSmi2LikeLevelPacksActivity activity = open();

        assertEquals("#1", text(row(activity, 0), R.id.number_label));
        assertEquals(3, activity.getDataCache().getPackRounds(pack(1)).size());
    }

    @Test
    public void resetFromThePackRowClearsItsSavedProgress() {
        app.preferences.edit().putString(app.getSavedDataKey(pack(1)), ALL_FOUND).commit();
        FTDSmi2LikeLevelPacksActivity activity = open();

        // The row's menu button asks for confirmation before the reset, and confirm accepts it.
        row(activity, 0).findViewById(R.id.menu_button).performClick();
        confirm();

        assertFalse(app.hasSavedData(pack(1)));
        // With pack 1 cleared and no other progress saved, the title count falls to zero.
        assertTrue(activity.titleView.getText().toString().startsWith("0/"));
    }
}
