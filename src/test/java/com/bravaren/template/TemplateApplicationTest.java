/*
 * Checks the coin wallet of TemplateApplication: a change that would take the balance below zero
 * is refused and leaves it unchanged, and each accepted change calls both notifier methods with
 * the new balance, coins first.
 */
package com.bravaren.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TemplateApplicationTest {

    @Test
    public void coinsWalletRefusesNegativeBalanceAndNotifiesBothListeners() {
        TemplateApplication app = (TemplateApplication) RuntimeEnvironment.getApplication();
        final List<String> calls = new ArrayList<String>();
        app.setCoinsCountChangeNotifier(new TemplateApplication.CoinsCountChangeNotifier() {
            @Override
            public void onCoinsCountChanged(int coins) {
                calls.add("coins:" + coins);
            }

            @Override
            public void currencyCountChanged(int coins) {
                calls.add("currency:" + coins);
            }
        });

        assertTrue(app.addCoins(10));
        assertFalse(app.canChangeCoins(-11));
        // From 10, adding -11 would give -1, so it is refused; -4 is accepted and gives 6.
        assertFalse(app.addCoins(-11));
        assertTrue(app.addCoins(-4));

        assertEquals(6, app.getCoins());
        // The refused change adds no entries, so only two pairs are recorded.
        assertEquals("[coins:10, currency:10, coins:6, currency:6]", calls.toString());
    }
}
