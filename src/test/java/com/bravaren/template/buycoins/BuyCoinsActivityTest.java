/*
 * Reaches the coin shop by the route the game takes: pack 1 is opened with an empty wallet, Skip
 * raises the dialog, and its Yes button starts BuyCoinsActivity. The captured intent launches the
 * shop. Whether a purchase pays depends on a static flag in BillingHelper. That flag outlives a
 * single test, so it is reset after each one.
 */
package com.bravaren.template.buycoins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import app.billing.BillingHelper;

import com.bravaren.template.R;
import com.bravaren.template.TemplateApplication;
import com.brirelin.template.AppsForCoinsActivity;
import com.fensatix.finddiffssmi6.FTDActivity;
import com.fensatix.finddiffssmi6.FTDApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The coin shop, opened from the game's "not enough coins" dialog, through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BuyCoinsActivityTest {

    /**
     * The paid flag is static, so without this reset a later test would see purchases succeed.
     */
    @After
    public void unpaid() {
        BillingHelper.setPaidForTests(false);
    }

    /** Skip with no coins, then Yes on "Not enough coins": the intent the game starts. */
    private static Intent shopFromTheGame(FTDApplication app) {
        app.setCurrentLevelPackId(app.buildPackId(app.getPackIdPrefix(), 1));
        // Subtracting the whole balance empties the wallet, so Skip cannot be paid for and the
        // dialog appears.
        app.addCoins(-app.getCoins());
        ActivityController<FTDActivity> game = Robolectric.buildActivity(FTDActivity.class).setup();
        game.get().skipButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click may post its work to the main looper, so the started activity is read only
        // after the looper is idle.
        shadowOf(Looper.getMainLooper()).idle();
        Intent shop = shadowOf(game.get()).getNextStartedActivity();
        // The game is taken through its full shutdown so that it does not stay alive while the
        // shop runs.
        game.pause().stop().destroy();
        assertEquals(BuyCoinsActivity.class.getName(), shop.getComponent().getClassName());
        return shop;
    }

    @Test
    public void onlyAPaidPurchaseCreditsThePackAndFreeCoinsOpensAppsForCoins() {
        TemplateApplication app = (TemplateApplication) RuntimeEnvironment.getApplication();
        BuyCoinsActivity activity = Robolectric.buildActivity(BuyCoinsActivity.class, shopFromTheGame((FTDApplication) app))
                .setup().get();
        int before = app.getCoins();

        // With the paid flag off, the purchase fails: the balance stays the same and the failure
        // toast is shown.
        activity.findViewById(R.id.buy_coins_a).performClick();
        assertEquals(before, app.getCoins());
        assertEquals(activity.getString(R.string.level_pack_purchase_failed), ShadowToast.getTextOfLatestToast());

        // With the flag on, the second pack credits exactly COINS_B coins.
        BillingHelper.setPaidForTests(true);
        activity.findViewById(R.id.buy_coins_b).performClick();
        assertEquals(before + BuyCoinsActivity.COINS_B, app.getCoins());

        activity.findViewById(R.id.free_coins_button).performClick();
        assertEquals(AppsForCoinsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
