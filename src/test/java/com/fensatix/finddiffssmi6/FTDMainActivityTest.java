/*
 * Tests the FTDMainActivity menu under Robolectric. It covers the menu's texts, the star total
 * read from saved pack progress, its buttons, and the intents or dialogs they produce. open()
 * builds the menu, runs the main looper and then clears the started activities already recorded.
 * Because of that, each test sees only the intents its own clicks cause. Dialog buttons are
 * pressed through ShadowAlertDialog and followed by another looper run.
 */
package com.fensatix.finddiffssmi6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeLevelPacksActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FTDMainActivityTest {
    /** Saved progress of a pack (three levels of three differences) with every difference found: 3 stars. */
    private static final String ALL_FOUND = "{\"levelsSavedData\":[{\"differenceStatus\":[1,1,1]},"
            + "{\"differenceStatus\":[1,1,1]},{\"differenceStatus\":[1,1,1]}]}";

    private FTDApplication app;

    @Before
    public void setUp() {
        app = (FTDApplication) RuntimeEnvironment.getApplication();
    }

    private FTDMainActivity open() {
        FTDMainActivity menu = Robolectric.buildActivity(FTDMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops whatever the menu started while opening, so getNextStartedActivity returns the
        // intent of the test's click.
        shadowOf(menu).clearNextStartedActivities();
        return menu;
    }

    private static String text(FTDMainActivity menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void menuShowsTitleSubtitleStarsAndButtonsAndPlayOpensThePackList() {
        // ALL_FOUND is written under pack 1's saved-data key before the menu opens, and the menu
        // must show 3 stars from it. The loop checks only that each listed button has a click
        // listener, not what it does.
        app.preferences.edit().putString(app.getSavedDataKey(app.buildPackId(app.getPackIdPrefix(), 1)), ALL_FOUND).commit();
        FTDMainActivity menu = open();

        assertEquals(menu.getString(R.string.app_name), text(menu, R.id.app_title_tv));
        assertEquals(menu.getString(R.string.app_subtitle), text(menu, R.id.app_subtitle_tv));
        assertEquals("3", text(menu, R.id.starsCountText));
        for (int id : new int[] {R.id.btn_settings, R.id.share_button, R.id.license_button, R.id.flag_en, R.id.flag_ru,
                R.id.flag_de, R.id.flag_fr, R.id.flag_es, R.id.flag_it}) {
            assertTrue(menu.findViewById(id).hasOnClickListeners());
        }

        menu.findViewById(R.id.btnPlay).performClick();
        assertEquals(FTDSmi2LikeLevelPacksActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareSendsTheShareTextWithTheStoreLink() {
        FTDMainActivity menu = open();
        menu.findViewById(R.id.share_button).performClick();

        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The share text must contain the app name and end with a space followed by the store page
        // address for this package.
        assertTrue(text, text.contains(app.getAppName()));
        assertTrue(text, text.endsWith(" https://play.google.com/store/apps/details?id=com.fensatix.finddiffssmi6"));
    }

    @Test
    public void flagStoresTheLanguageAndRestartsTheMenuInIt() {
        FTDMainActivity menu = open();
        // Choosing ru stores the locale in the app, finishes this menu and starts a new one.
        menu.findViewById(R.id.flag_ru).performClick();

        assertEquals("ru", app.getCustomLocale());
        assertTrue(menu.isFinishing());
        Intent restart = shadowOf(menu).getNextStartedActivity();
        assertEquals(FTDMainActivity.class.getName(), restart.getComponent().getClassName());

        // Building a menu from that restart intent checks that the stored locale is applied.
        // Pressing the flag of the language already in use must not finish the menu again.
        FTDMainActivity again = Robolectric.buildActivity(FTDMainActivity.class, restart).setup().get();
        assertEquals("ru", again.getResources().getConfiguration().locale.getLanguage());
        again.findViewById(R.id.flag_ru).performClick();
        assertFalse(again.isFinishing());
    }

    @Test
    public void licenseDialogOpensTheLicensePageOnlyOnOk() {
        FTDMainActivity menu = open();
        menu.findViewById(R.id.license_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.license_menu_alert_title), shadowOf(dialog).getTitle().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(menu).getNextStartedActivity());

        // The negative button closed the first dialog, so the license button is pressed again
        // before checking the positive path.
        menu.findViewById(R.id.license_button).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        Intent page = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://creativecommons.org/licenses/by-sa/4.0/", page.getDataString());
    }
}
