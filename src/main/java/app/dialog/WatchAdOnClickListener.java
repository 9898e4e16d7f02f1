/*
 * Yes button of FreeHintPurchaseListener's follow-up dialog: it starts the apps-for-coins flow for
 * the ShowLevelDialogClickListener's activity, passing false.
 */
package app.dialog;

import android.content.DialogInterface;

import com.bravaren.template.TemplateApplication;

public class WatchAdOnClickListener implements DialogInterface.OnClickListener {
	public final FreeHintPurchaseListener owner;

	public WatchAdOnClickListener(FreeHintPurchaseListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		TemplateApplication.instance.startAppsForCoins(this.owner.owner.activity, false);
	}
}
