/*
 * Button handler that opens BuyCoinsActivity from the get-coins screen with a plain explicit
 * intent that carries no extras or flags.
 */
package app.ui.getcoins;

import android.content.Intent;
import android.view.View;

import com.bravaren.template.buycoins.BuyCoinsActivity;
import com.bravaren.template.getcoins.GetCoinsActivity;

public class OpenBuyCoinsListener implements View.OnClickListener {

    /**
     * Serves both as the intent's context and as the activity that starts it.
     */
    public final GetCoinsActivity activity;

    public OpenBuyCoinsListener(GetCoinsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BuyCoinsActivity.class);
        activity.startActivity(intent);
    }
}
