package app.ui.buycoins;

import app.billing.BillingHelper;
import app.billing.IabResult;
import app.billing.Inventory;
import app.ui.ProductKind;

import com.bravaren.template.buycoins.BuyCoinsActivity;

public class InventoryQueryListener implements BillingHelper.QueryInventoryFinishedListener {

    public final BuyCoinsActivity activity;

    public InventoryQueryListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        // Have we been disposed of in the meantime? If so, quit.
        if (BuyCoinsActivity.getBillingHelper(activity) == null) return;

        // A failed query is ignored and nothing is consumed.
        if (result.isFailure()) return;

        // coins bought but not consumed yet: consume them now, the coins are credited then
        for (String sku : inventory.getProductIdsOfType(ProductKind.INAPP_PURCHASE.getId())) {
            try {
                // Each sku gets its own ConsumeFinishedListener; an exception for one is printed
                // and the loop goes on with the rest.
                BuyCoinsActivity.getBillingHelper(activity).consumeAsync(inventory.purchaseMap.get(sku), new ConsumeFinishedListener(activity));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
