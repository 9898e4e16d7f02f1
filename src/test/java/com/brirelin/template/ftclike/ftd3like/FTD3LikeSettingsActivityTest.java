/*
 * Opens the settings screen from the menu's button and checks two of its actions. The statistics
 * toggle flips its label and stores the off state. The reset button deletes saved pack progress
 * only when its dialog is confirmed. Pack 1 is given full saved progress first, so both the kept
 * case and the deleted case can be observed.
 */
package com.brirelin.template.ftclike.ftd3like;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fensatix.finddiffssmi6.FTDApplication;
import com.fensatix.finddiffssmi6.FTDMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FTD3LikeSettingsActivityTest {
    /**
     * Three levels, each with all three differences marked as found.
     */
    private static final String ALL_FOUND = "{\"levelsSavedData\":[{\"differenceStatus\":[1,1,1]},"
            + "{\"differenceStatus\":[1,1,1]},{\"differenceStatus\":[1,1,1]}]}";

    /**
     * Clicks a button on the most recent dialog, then idles the main looper so work posted by the
     * click runs before the checks.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuSettingsToggleSoundAndResetProgressOnlyAfterConfirm() {
        FTDApplication app = (FTDApplication) RuntimeEnvironment.getApplication();
        String pack = app.buildPackId(app.getPackIdPrefix(), 1);
        // commit() writes synchronously, so the menu sees the progress when it starts.
        app.preferences.edit().putString(app.getSavedDataKey(pack), ALL_FOUND).commit();

        FTDMainActivity menu = Robolectric.buildActivity(FTDMainActivity.class).setup().get();
        // Activities started during the menu's setup are cleared, so the next one read is the one
        // the settings button starts.
        shadowOf(menu).clearNextStartedActivities();
        menu.findViewById(R.id.btn_settings).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(FTD3LikeSettingsActivity.class.getName(), intent.getComponent().getClassName());
        FTD3LikeSettingsActivity settings = Robolectric.buildActivity(FTD3LikeSettingsActivity.class, intent).setup().get();

        TextView toggle = (TextView) settings.findViewById(R.id.statisticsToggleTextView);
        assertEquals(settings.getString(R.string.statisticsToggleOn), toggle.getText().toString());
        toggle.performClick();
        assertEquals(settings.getString(R.string.statisticsToggleOff), toggle.getText().toString());
        // The value is read back from storage before the check, so the assertion covers what the
        // toggle saved.
        app.loadStatisticsEnabled();
        assertFalse(app.getStatisticsEnabled());

        settings.findViewById(R.id.resetButton).performClick();
        // Cancelling must leave the progress in place.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(app.hasSavedData(pack));
        settings.findViewById(R.id.resetButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(app.hasSavedData(pack));
        // With the only saved pack cleared, the star total falls to zero.
        assertEquals(0, app.getTotalStars());
    }
}
