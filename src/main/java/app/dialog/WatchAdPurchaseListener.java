/*
 * Yes button of ConfirmPlusPurchaseListener's follow-up dialog: it starts the apps-for-coins flow
 * on the PlusPurchaseClickListener's activity, passing false.
 */
package app.dialog;

import android.content.DialogInterface;

import com.bravaren.template.TemplateApplication;

public class WatchAdPurchaseListener implements DialogInterface.OnClickListener {

	public final ConfirmPlusPurchaseListener owner;

	public WatchAdPurchaseListener(ConfirmPlusPurchaseListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TemplateApplication.instance.startAppsForCoins(this.owner.owner.activity, false);
	}
}
