package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.bravaren.template.TemplateApplication;

public class WatchAdOnClickListener implements DialogInterface.OnClickListener {
	public final FreeHintPurchaseListener owner;

	public WatchAdOnClickListener(FreeHintPurchaseListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		TemplateApplication.instance.startAppsForCoins((Activity) this.owner.owner.activity, false);
	}
}
