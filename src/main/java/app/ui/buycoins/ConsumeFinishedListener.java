package app.ui.buycoins;

import app.billing.BillingHelper;

import com.bravaren.template.buycoins.BuyCoinsActivity;

public class ConsumeFinishedListener implements BillingHelper.OnConsumeFinishedListener {

    public final BuyCoinsActivity activity;

    public ConsumeFinishedListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }
}
