/*
 * Tests the apps-for-coins screen once the ad config has been fetched from the local GameServer.
 * The server is started before each test and stopped after it. One test checks the rewarded-video
 * credit and its toast. The other checks a promo app that is credited only after the package
 * appears as installed, and then only once.
 */
package com.brirelin.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import app.coins.PurchaseItem;
import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The apps-for-coins screen with the ad config served by the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppsForCoinsActivityTest {
    private GameServer server;
    private ASimpleApplication app;

    /**
     * The fetch answers on another thread and delivers on the main looper, so this polls up to 250
     * times with 20 ms sleeps (about 5 s), idling the looper on each pass.
     */
    @Before
    public void loadAdConfig() throws Exception {
        app = (ASimpleApplication) RuntimeEnvironment.getApplication();
        server = GameServer.start(app.getString(R.string.game_server));
        app.getAdManager().tryToCheckVersion(); // what the main menu does on resume
        for (int i = 0; i < 250 && !app.getAdManager().hasAdVarServerData(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(app.getAdManager().hasAdVarServerData());
    }

    /**
     * Each test starts its own server in setup, so it has to be stopped here to free it for the
     * next test.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void watchVideoCreditsTheVideoReward() {
        AppsForCoinsActivity activity = Robolectric.buildActivity(AppsForCoinsActivity.class).setup().get();
        int before = app.getCoins();
        // Index 0 is the reward this screen's video button is expected to pay; the test requires
        // it to be positive.
        int cost = app.getVideoRewardCoins(0);

        activity.findViewById(R.id.rewardedVideoLayout).performClick();
        // The credit and toast happen in posted work, so the looper is idled before checking them.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(cost > 0);
        assertEquals(before + cost, app.getCoins());
        assertEquals(activity.getString(R.string.levelUnlockRewardedVideoSuccess, cost), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promoAppIsCreditedOnceAfterItIsInstalled() {
        ActivityController<AppsForCoinsActivity> screen = Robolectric.buildActivity(AppsForCoinsActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.promoListView);
        PurchaseItem promo = (PurchaseItem) list.getAdapter().getItem(0);
        int before = app.getCoins();

        // Tapping the first promo opens its store page, built from the item's name.
        list.performItemClick(null, 0, 0);
        assertEquals("market://details?id=" + promo.name, shadowOf(screen.get()).getNextStartedActivity().getDataString());
        // A full return to the screen with the app not installed must leave the balance unchanged.
        screen.pause().stop().restart().start().resume(); // back from the store without installing
        assertEquals(before, app.getCoins());

        PackageInfo installed = new PackageInfo();
        installed.packageName = promo.name;
        // The package is registered with the shadow package manager, so the screen's next check
        // finds it installed.
        shadowOf(app.getPackageManager()).installPackage(installed);
        // After two returns the balance rises by the promo amount only once, so the second return
        // must not credit again.
        screen.pause().stop().restart().start().resume();
        screen.pause().stop().restart().start().resume();
        assertEquals(before + promo.amount, app.getCoins());
    }
}
