/*
 * Callback for the end of a billing consume call: on success it credits the coins mapped to the
 * purchased SKU, refreshes the activity's coin count and shows a reward toast; on failure it only
 * logs the result.
 */
package app.ui.buycoins;

import android.util.Log;
import android.widget.Toast;

import app.billing.BillingHelper;
import app.billing.IabResult;
import app.billing.Purchase;

import com.bravaren.template.R;
import com.bravaren.template.TemplateApplication;
import com.bravaren.template.buycoins.BuyCoinsActivity;

public class ConsumeFinishedListener implements BillingHelper.OnConsumeFinishedListener {

    public final BuyCoinsActivity activity;

    public ConsumeFinishedListener(BuyCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        if (result.isSuccess()) {
            // Coins are credited only inside this success branch, so a failed consume leaves the
            // purchase uncredited.
            int coins = activity.getCoinsForProduct(purchase.sku);
            TemplateApplication.instance.addCoins(coins);
            activity.updateCoinsCount();
            Toast.makeText(activity, activity.getString(R.string.gotRewardMsg, coins), Toast.LENGTH_LONG).show();
        } else {
            Log.e("varrav_tmplt_old", "Error while consuming: " + result);
        }
    }
}
