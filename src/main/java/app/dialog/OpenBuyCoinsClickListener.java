/*
 * On click opens BuyCoinsActivity from the apps-for-coins screen, passing the boolean extra
 * "removeFreeCoinsBttn" as true.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import com.bravaren.template.buycoins.BuyCoinsActivity;
import com.brirelin.template.AppsForCoinsActivity;

public class OpenBuyCoinsClickListener implements android.view.View.OnClickListener {

    public final AppsForCoinsActivity activity;

    public OpenBuyCoinsClickListener(AppsForCoinsActivity _activity) {
	activity = _activity;
    }

    @Override
    public void onClick(View v) {
	activity.startActivity(new Intent(activity, BuyCoinsActivity.class).putExtra("removeFreeCoinsBttn",
		true));
    }

}
