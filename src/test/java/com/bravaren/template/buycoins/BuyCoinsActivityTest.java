package com.bravaren.template.buycoins;

import static org.junit.Assert.assertEquals;

import app.billing.BillingHelper;

import com.bravaren.template.R;
import com.bravaren.template.TemplateApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J15: the coin shop through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BuyCoinsActivityTest {

    @After
    public void unpaid() {
        BillingHelper.setPaidForTests(false);
    }

    @Test
    public void onlyAPaidPurchaseCreditsThePack() {
        TemplateApplication app = (TemplateApplication) RuntimeEnvironment.getApplication();
        BuyCoinsActivity activity = Robolectric.buildActivity(BuyCoinsActivity.class).setup().get();
        int before = app.getCoins();

        activity.findViewById(R.id.buy_coins_a).performClick();
        assertEquals(before, app.getCoins());
        assertEquals(activity.getString(R.string.level_pack_purchase_failed), ShadowToast.getTextOfLatestToast());

        BillingHelper.setPaidForTests(true);
        activity.findViewById(R.id.buy_coins_b).performClick();
        assertEquals(before + BuyCoinsActivity.COINS_B, app.getCoins());
    }
}
