package app.ui.buycoins;

import app.billing.BillingHelper;
import app.billing.IabResult;

import com.bravaren.template.buycoins.BuyCoinsActivity;

public class BillingSetupListener implements BillingHelper.OnIabSetupFinishedListener {

    public final BuyCoinsActivity activity;

    public BillingSetupListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    public void onSetupFinished(IabResult result) {
        // A failed setup is dropped silently and no inventory query is made.
        if (result.isSuccess()) {

            // Have we been disposed of in the meantime? If so, quit.
            if (BuyCoinsActivity.getBillingHelper(activity) == null) return;

            // IAB is fully set up. Now, let's get an inventory of stuff we own.
            try {
                // Exceptions from the query are only printed; the screen carries on without
                // inventory results.
                BuyCoinsActivity.getBillingHelper(activity).queryInventoryAsync(activity.inventoryQuery);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
