package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.bravaren.template.TemplateApplication;

public class WatchAdPurchaseListener implements DialogInterface.OnClickListener {

	public final ConfirmPlusPurchaseListener owner;

	public WatchAdPurchaseListener(ConfirmPlusPurchaseListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		TemplateApplication.instance.startAppsForCoins((Activity) this.owner.owner.activity, false);
	}
}
