package com.fensatix.finddiffssmi6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.consent.ConsentManager;

import com.brirelin.common.consent.IConsentManager.ConsentStatus;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main menu with the server stand-in up: the config its resume requests, then the consent form. */
@RunWith(RobolectricTestRunner.class)
public class MenuServerConfigTest {
    private FTDApplication app;
    private GameServer server;
    private FTDMainActivity menu;

    @Before
    public void openMenuAndWaitForTheConfig() throws Exception {
        app = (FTDApplication) RuntimeEnvironment.getApplication();
        // every test runs a new app in the same JVM: the consent singleton gets this one, as in a new process
        ConsentManager.instance = null;
        ConsentManager.createInstance(app);
        // Copied from the consent instance created just above; the second test expects it true
        // until the user chooses.
        app.getAdManager().setIsAffectedByGDPR(ConsentManager.getInstance().isAffectedByGDPR());
        // Started before the activity, whose resume sends the config requests straight away.
        server = GameServer.start(app.getString(R.string.game_server));
        menu = Robolectric.buildActivity(FTDMainActivity.class).setup().get(); // its resume asks for both configs
        // Waits at most 250 × 20 ms = 5 s for both answers; idling the paused main looper runs the
        // callbacks they post to it.
        for (int i = 0; i < 250 && (app.getLatestGameVersion() == null || !app.getAdManager().hasAdVarServerData()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(app.getLatestGameVersion() != null && app.getAdManager().hasAdVarServerData());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared again so no later test sees the consent instance of this app.
        ConsentManager.instance = null;
    }

    @Test
    public void configIsStoredAndRefreshesTheOpenMenu() {
        TextView promo = menu.findViewById(R.id.noticeTextCom);
        assertEquals(View.VISIBLE, promo.getVisibility());
        assertEquals("Try Find the Differences 5: 40 new pictures!", promo.getText().toString());

        app.initGameData(); // what the next start reads
        assertFalse(app.isGameDataInitial());
        assertEquals("com.fensatix.finddiffssmi7", app.getStoredGameVersion().getGameData().getNewVerId());
    }

    @Test
    public void consentFormAsksOnceTheConfigIsThereAndTheChoiceReachesTheAdManager() {
        assertTrue(app.getAdManager().isAffectedByGDPR()); // a user in the EEA who has not chosen
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());

        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // personalised ads
        // The dialog passes the click to its listener by a message on the main looper, which runs
        // only when idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConsentStatus.OPT_IN, new ConsentManager(app).getStatus());
        assertFalse(app.getAdManager().isAffectedByGDPR());
    }
}
