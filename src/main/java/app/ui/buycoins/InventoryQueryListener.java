package app.ui.buycoins;

import app.billing.BillingHelper;

import com.bravaren.template.buycoins.BuyCoinsActivity;

public class InventoryQueryListener implements BillingHelper.QueryInventoryFinishedListener {

    public final BuyCoinsActivity activity;

    public InventoryQueryListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }
}
