/*
 * Button handler on the buy-coins screen that calls startAppsForCoins with that activity and true,
 * where the low-coins dialog passes false.
 */
package app.ui.buycoins;

import android.view.View;

import com.bravaren.template.TemplateApplication;
import com.bravaren.template.buycoins.BuyCoinsActivity;

public class BuyCoinsButtonListener implements View.OnClickListener {
	public final BuyCoinsActivity activity;

	public BuyCoinsButtonListener(BuyCoinsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TemplateApplication.instance.startAppsForCoins(activity, true);
	}
}
