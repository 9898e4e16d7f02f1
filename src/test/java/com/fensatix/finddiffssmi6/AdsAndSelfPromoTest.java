/*
 * Checks what the ad config served by the local GameServer switches on. Setup opens the menu,
 * whose resume requests the game and ad configs, and polls until both arrive. One test wins a
 * level by tapping each item's first zone and expects an interstitial only after the last item.
 * Others check the menu banner and the exit promo, whose confirm stores a waiting reward, opens
 * the store and finishes the menu.
 */
package com.fensatix.finddiffssmi6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;

import ads.manager.AdInterstitialManager;
import ads.manager.RewardManager;
import app.jalbeno.AppConstants.SceneState;

import com.brirelin.common.Constants;
import com.fensatix.finddiffssmi6.zallavio.storage.LevelItem;
import com.fensatix.finddiffssmi6.zallavio.storage.LevelItemZone;
import com.google.android.gms.ads.AdView;

import gameserver.GameServer;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The ad config served by the server stand-in decides the menu banner, the interstitial after a level and the exit self-promo. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndSelfPromoTest {
    private FTDApplication app;
    private GameServer server;
    private FTDMainActivity menu;

    /**
     * Waits up to 250 passes of 20 ms (about 5 s) for both configs. Only the ad data is asserted,
     * but the game version is awaited as well so no request is still open when a test starts.
     */
    @Before
    public void loadAdConfig() throws Exception {
        app = (FTDApplication) RuntimeEnvironment.getApplication();
        server = GameServer.start(app.getString(R.string.game_server));
        menu = Robolectric.buildActivity(FTDMainActivity.class).setup().get(); // its resume asks for game and ad configs
        for (int i = 0; i < 250 && (app.getLatestGameVersion() == null || !app.getAdManager().hasAdVarServerData()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(app.getAdManager().hasAdVarServerData());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Advances the main looper's clock by the given time, so delayed tasks due in that time run.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the first zone of the item, as the zoom attacher reports a tap to the game. */
    private static void tapItem(FTDActivity game, LevelItem item) {
        LevelItemZone zone = item.getZones().get(0);
        // Zone coordinates are in image pixels, while onPhotoTap takes fractions of the image
        // size. For example, a zone at x = 200 on a 400-pixel-wide image gives 0.5.
        game.onPhotoTap(game.leftImage, zone.getX() / game.getImageWidth(), zone.getY() / game.getImageHeight());
    }

    @Test
    public void aWonLevelShowsTheServedInterstitial() throws Exception {
        app.setCurrentLevelPackId(app.buildPackId(app.getPackIdPrefix(), 1));
        FTDActivity game = Robolectric.buildActivity(FTDActivity.class).setup().get();
        // Waits until the scene is playing and scaleX is above zero, up to 200 passes (about 4 s),
        // so taps land on a measured image.
        for (int i = 0; i < 200 && !(game.gameScene.logic.state == SceneState.SCENE_STATE_PLAYING && game.scaleX > 0); i++) {
            Thread.sleep(20);
            idle(20);
        }
        AdInterstitialManager ads = (AdInterstitialManager) game.interstitialManager;
        List<LevelItem> items = game.getCurrentLevel().getLevel().getItems();

        // Every item except the last is found, so the level is not yet won.
        for (LevelItem item : items.subList(0, items.size() - 1)) {
            tapItem(game, item);
        }
        idle(1000);
        // No interstitial has been shown yet: the time is still 0 and no ad type is recorded.
        assertEquals(0, ads.lastInterstitialShownTime); // not while the level is played
        assertNull(ads.getLastInterstitialAdType());

        // Finding the last item wins the level, which is what leads to the interstitial.
        tapItem(game, items.get(items.size() - 1));
        idle(1000); // the served config pauses up to 500 ms before it shows one
        assertTrue(ads.lastInterstitialShownTime > 0);
        assertEquals(Constants.AD_TYPE.ADMOB, ads.getLastInterstitialAdType());
    }

    @Test
    public void theMenuShowsTheServedBanner() {
        assertTrue(((ViewGroup) menu.findViewById(R.id.bannerLayout)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void backOnTheMenuOffersTheServedPromoWhoseInstallStoresAWaitingReward() {
        // Back on the menu shows the promo dialog instead of closing the screen.
        menu.onBackPressed();
        AlertDialog promo = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(menu.isFinishing()); // Back is kept for the dialog
        assertEquals("Get 50 coins!", shadowOf(promo).getTitle().toString());

        // Confirming stores 50 coins as a waiting reward under the promoted package, opens its
        // store page and then finishes the menu.
        promo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RewardManager rewards = (RewardManager) app.getAdManager().getRewardManager();
        assertEquals(50, rewards.rewardData.getWaiting().get("com.fensatix.finddiffssmi5").amount);
        assertEquals("market://details?id=com.fensatix.finddiffssmi5", shadowOf(menu).getNextStartedActivity().getDataString());
        assertTrue(menu.isFinishing());
    }
}
