/*
 * Dialog button handler that records a "Buy coins" event from the low-coins dialog and then calls
 * startAppsForCoins with the stored GameActivity.
 */
package app.ui;

import android.content.DialogInterface;

import com.bravaren.template.GameActivity;
import com.bravaren.template.TemplateApplication;

public class LowCoinsBuyListener implements DialogInterface.OnClickListener {

    public final GameActivity activity;

    public LowCoinsBuyListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventLogger.logEvent("Buy coins", "yes", "Low Coins Dialog");
        // The flag is false here, while BuyCoinsButtonListener passes true for the same call.
        TemplateApplication.instance.startAppsForCoins(activity, false);
    }
}
