/*
 * Drives FTDActivity under Robolectric with pack 1 set as the current pack before each test. Each
 * test opens the game through open(), which polls until the scene plays, and then works on the
 * activity's own fields. Taps are turned into picture fractions and passed to the left attacher's
 * tap listener. Alert dialogs are answered through ShadowAlertDialog, and coin balances are set on
 * the shared FTDApplication. The tests cover found marks and misses, the win overlay and next
 * level, progress kept across a reopen, hint and skip costs, zoom steps and the end of the pack.
 */
package com.fensatix.finddiffssmi6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.jalbeno.AppConstants.SceneState;

import com.bravaren.template.buycoins.BuyCoinsActivity;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeLevelPacksActivity;
import com.brirelin.template.zallavio.storage.Round;
import com.brirelin.template.zallavio.storage.LevelPackSD;
import com.fensatix.finddiffssmi6.zallavio.storage.Level;
import com.fensatix.finddiffssmi6.zallavio.storage.LevelItem;
import com.fensatix.finddiffssmi6.zallavio.storage.LevelItemZone;
import com.fensatix.finddiffssmi6.zallavio.storage.LevelSD;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game screen on the first bundled pack, taps driven through the zoom attacher's tap listener. */
@RunWith(RobolectricTestRunner.class)
public class FTDActivityTest {
    private FTDApplication app;
    private String packId;
    /**
     * Holds the last opened screen so close() can tear it down. open() overwrites it, so a test
     * that opens twice destroys the first screen itself, as the progress test does.
     */
    private ActivityController<FTDActivity> screen;

    @Before
    public void choosePack() {
        app = (FTDApplication) RuntimeEnvironment.getApplication();
        packId = app.buildPackId(app.getPackIdPrefix(), 1);
        app.setCurrentLevelPackId(packId); // what the pack list does before it starts the game
    }

    @After
    public void close() {
        if (screen != null) {
            // Runs only when a test opened the game. After a reopen, this destroys the second
            // screen, because the first was already destroyed in the test.
            screen.pause().stop().destroy();
        }
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock on by the given time, running posted and delayed
        // tasks that fall due. With 0 it runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the game and waits until both pictures are shown and the scene loop plays the level. */
    private FTDActivity open() throws InterruptedException {
        screen = Robolectric.buildActivity(FTDActivity.class).setup();
        return waitForPlay(screen.get());
    }

    /**
     * Polls for up to 200 rounds of 20 ms real sleep plus 20 ms looper time, about 4 s of each,
     * until the state is PLAYING and scaleX is positive. The sleep gives other threads time, and
     * the looper time runs what they post back. It then idles once more and fails if play has not
     * begun.
     */
    private static FTDActivity waitForPlay(FTDActivity game) throws InterruptedException {
        for (int i = 0; i < 200 && !(game.gameScene.logic.state == SceneState.SCENE_STATE_PLAYING && game.scaleX > 0); i++) {
            Thread.sleep(20);
            idle(20);
        }
        idle(20);
        assertEquals(SceneState.SCENE_STATE_PLAYING, game.gameScene.logic.state);
        return game;
    }

    private static List<LevelItem> items(FTDActivity game) {
        return game.getCurrentLevel().getLevel().getItems();
    }

    /** A single tap at (x, y) of the 720x480 picture, as the attacher reports it. */
    private static void tap(FTDActivity game, float x, float y) {
        // The listener takes fractions of the picture, so pixels are divided by the image size. On
        // the 720x480 picture, a tap at (360, 120) arrives as (0.5, 0.25).
        game.leftAttacher.photoTapListener.onPhotoTap(game.leftImage, x / game.getImageWidth(), y / game.getImageHeight());
    }

    private static void tapItem(FTDActivity game, LevelItem item) {
        LevelItemZone zone = item.getZones().get(0);
        // Uses the first zone's x and y as a point inside the difference.
        tap(game, zone.getX(), zone.getY());
    }

    private static void findAll(FTDActivity game) {
        // Taps each difference that is not yet found exactly once. It then runs due looper tasks,
        // so whatever the last find posted, such as the win overlay, is in place for the next
        // assertion.
        for (LevelItem item : items(game)) {
            if (!item.isFound()) {
                tapItem(game, item);
            }
        }
        idle(0);
    }

    private static void confirm() {
        // Presses the positive button of the newest alert dialog, then runs due looper tasks, so
        // the effect of that choice shows up in the next assertion.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    private void setCoins(int coins) {
        // Reaches an exact balance by adding the difference. For example, from 25 coins,
        // setCoins(10) adds -15.
        app.addCoins(coins - app.getCoins());
    }

    @Test
    public void tapOnADifferenceMarksBothPicturesAndQuickMissesWarn() throws Exception {
        FTDActivity game = open();
        LevelItem item = items(game).get(0);

        tapItem(game, item);
        assertTrue(item.isFound());
        // A find is checked both on the item and in the level's saved data. The marks must share a
        // parent with their picture on each side.
        assertTrue(game.getCurrentLevel().getLevelSD().isDifferenceFound(item.getIdx()));
        assertEquals(game.leftImage.getParent(), game.leftMarks.get(0).second.getParent());
        assertEquals(game.rightImage.getParent(), game.rightMarks.get(0).second.getParent());
        String found = game.getString(R.string.foundNPhotosMsgText, 1, items(game).size());
        assertEquals(found, game.foundText.getText().toString());

        // Two misses at (0, 0) leave the marks, the count text and the latest dialog unchanged.
        // The third miss opens the dialog titled with suggestExternalZallaVioTitle.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(game, 0, 0);
        tap(game, 0, 0);
        assertEquals(1, game.leftMarks.size());
        assertEquals(found, game.foundText.getText().toString());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        tap(game, 0, 0);
        assertEquals(game.getString(R.string.suggestExternalZallaVioTitle), title(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void allFoundShowsTheWinScreenContinueOpensTheNextLevelAndProgressIsKept() throws Exception {
        FTDActivity game = open();
        assertEquals(0, game.getCurrentLevel().getIdx());
        int coins = app.getCoins();

        findAll(game);
        assertEquals(View.VISIBLE, game.overlayView.getVisibility());
        // Finding every difference credits getHintsPerLevel coins, and adNoticeText shows that
        // same number.
        assertEquals(coins + app.getHintsPerLevel(), app.getCoins());
        assertEquals(String.valueOf(app.getHintsPerLevel()), game.adNoticeText.getText().toString());

        // The looper clock is moved on by the next-button delay, so the click comes after it.
        idle(game.getNextButtonDelay());
        game.nextView.performClick();
        waitForPlay(game);
        assertEquals(1, game.getCurrentLevel().getIdx());
        tapItem(game, items(game).get(0));

        // Destroying and reopening shows that progress lasts. The game comes back on level index
        // 1, with its first difference still found, one mark per side and the count text restored.
        screen.pause().stop().destroy();
        game = open();
        assertEquals(1, game.getCurrentLevel().getIdx());
        assertTrue(items(game).get(0).isFound());
        assertEquals(1, game.leftMarks.size());
        assertEquals(game.getString(R.string.foundNPhotosMsgText, 1, items(game).size()), game.foundText.getText().toString());
    }

    @Test
    public void hintTakesItsCostAndBlinksOverAnUnfoundDifferenceOrOpensTheCoinShopWhenCoinsAreShort() throws Exception {
        FTDActivity game = open();
        // One coin short of the cost, the hint button shows the cantPurchase dialog. Confirming it
        // starts BuyCoinsActivity and leaves the balance untouched.
        setCoins(app.getHintCost() - 1);
        game.hintButton.performClick();
        assertEquals(game.getString(R.string.cantPurchaseTitle), title(ShadowAlertDialog.getLatestAlertDialog()));
        confirm();
        assertEquals(BuyCoinsActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getHintCost() - 1, app.getCoins());

        // With exactly the hint cost, confirming spends all of it, leaving 0.
        setCoins(app.getHintCost());
        game.hintButton.performClick();
        confirm();
        assertEquals(0, app.getCoins());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) game.hintView.getLayoutParams();
        boolean overItem = false;
        for (LevelItem item : items(game)) {
            // The hint is centred on some unfound item in view pixels. For example, an item at x
            // 300 with scaleX 1.5 and hintWidth 60 needs leftMargin (int)450 - 30 = 420. The same
            // rule holds for y with scaleY and hintHeight.
            overItem |= !item.isFound() && lp.leftMargin == (int) (item.getX() * game.scaleX) - game.hintWidth / 2
                    && lp.topMargin == (int) (item.getY() * game.scaleY) - game.hintHeight / 2;
        }
        assertTrue(overItem);
        // The hint may appear late, so the test allows up to 50 rounds of 20 ms real sleep, with
        // due looper tasks run each round.
        for (int i = 0; i < 50 && game.hintView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertEquals(View.VISIBLE, game.hintView.getVisibility());
    }

    @Test
    public void skipTakesItsCostAndRunsTheWinFlow() throws Exception {
        FTDActivity game = open();
        setCoins(app.getSkipCost());

        game.skipButton.performClick();
        confirm();
        assertEquals(0, app.getCoins());
        assertTrue(game.getCurrentLevel().isFinishedOrSkipped());
        assertEquals(View.VISIBLE, game.overlayView.getVisibility());
        // After a skip, adNoticeText shows "0", where finding everything showed getHintsPerLevel.
        assertEquals("0", game.adNoticeText.getText().toString());
    }

    @Test
    public void zoomButtonCyclesTheScaleOnBothPicturesAndTheDiff() throws Exception {
        FTDActivity game = open();
        // Starting from the default scale, each click steps the zoom to 1.8, then 2.6, then back
        // to 1.0. The left, right and diff attachers must each match within 0.01.
        for (float scale : new float[]{1.8f, 2.6f, 1.0f}) {
            game.zoomButton.performClick();
            assertEquals(scale, game.leftAttacher.getScale(), 0.01f);
            assertEquals(scale, game.rightAttacher.getScale(), 0.01f);
            assertEquals(scale, game.diffAttacher.getScale(), 0.01f);
        }
    }

    @Test
    public void lastLevelDoneShowsTheNoLevelScreenWithCountsStarsAndReturn() throws Exception {
        // saved progress: everything found but the first difference of the last level
        LevelPackSD<LevelSD> saved = new LevelPackSD<LevelSD>();
        List<Round<Level, LevelSD>> rounds = app.getRounds(packId);
        for (Round<Level, LevelSD> round : rounds) {
            // Only the last round's loop starts at index 1, chosen by identity with the list's
            // last element. Every other round is marked from index 0.
            for (int i = round == rounds.get(rounds.size() - 1) ? 1 : 0; i < round.getLevelSD().getMaxDiff(); i++) {
                round.getLevelSD().setDifferenceFound(i);
            }
            saved.addLevelSD(round.getLevelSD());
        }
        // The progress is saved before the config request and before the game opens, so the screen
        // starts from it.
        app.saveLevelPackSD(saved);
        GameServer server = GameServer.start(app.getString(R.string.game_server));
        try {
            app.requestServerConfig();
            // Waits up to 200 rounds of 20 ms until the GameServer's config has replaced the
            // initial game data, and fails if it has not.
            for (int i = 0; i < 200 && app.isGameDataInitial(); i++) {
                Thread.sleep(20);
                idle(0);
            }
            assertFalse(app.isGameDataInitial());

            FTDActivity game = open();
            // With every earlier level done, the game opens straight on the last round.
            assertEquals(rounds.size() - 1, game.getCurrentLevel().getIdx());
            findAll(game);
            idle(game.getNextButtonDelay());
            game.nextView.performClick();

            // With no level after the last, Next shows the no-level view. That view holds the pack
            // count as the total, a lit third star and a return button that starts the pack list.
            assertEquals(View.VISIBLE, game.noLevelView.getVisibility());
            assertEquals(String.valueOf(app.getPackCount()), ((TextView) game.findViewById(R.id.textTotalLevels)).getText().toString());
            assertEquals(View.VISIBLE, game.findViewById(R.id.star3_on).getVisibility());
            game.findViewById(R.id.btnReturn).performClick();
            assertEquals(FTDSmi2LikeLevelPacksActivity.class.getName(),
                    shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
