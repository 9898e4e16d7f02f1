/*
 * Button handler that logs a purchase attempt for the SKU from getProductD and starts the billing
 * purchase flow for it, with the activity receiving the result.
 */
package app.ui.buycoins;

import android.view.View;


import com.bravaren.template.TemplateApplication;
import com.bravaren.template.buycoins.BuyCoinsActivity;
import app.ui.EventLogger;

public class PurchaseProductDListener implements View.OnClickListener {

    public final BuyCoinsActivity activity;
    public final TemplateApplication application;

    public PurchaseProductDListener(BuyCoinsActivity activity, TemplateApplication application) {
        this.activity = activity;
        this.application = application;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logEvent("Item", application.getProductD(), "Try to buy");

        try {
            // Any exception, including one from a null billing helper, is printed and the click
            // does nothing further.
            BuyCoinsActivity.getBillingHelper(activity).launchPurchaseFlow(activity,
                    application.getProductD(), 10001, activity /*onIabPurchaseFinishedListener*/);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
