/*
 * Handles the yes button of the dialog built by PlusPurchaseClickListener. If feature 300 can
 * still be added, it charges the prepared amount by passing its negation to addCoins. When that
 * succeeds, it grants feature 300 and refreshes the hint buttons. When addCoins returns false, a
 * second dialog appears: it shows the current coins and the amount, yes starts the apps-for-coins
 * flow through WatchAdPurchaseListener, and no does nothing.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.ui.EventLogger;
import com.bravaren.template.TemplateApplication;
import com.fensatix.finddiffssmi6.R;

public class ConfirmPlusPurchaseListener implements DialogInterface.OnClickListener {
	public final PlusPurchaseClickListener owner;
	public final int amount;


	public ConfirmPlusPurchaseListener(PlusPurchaseClickListener owner, int amount) {
		this.owner = owner;
		this.amount = amount;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// When feature 300 can no longer be added, the click has no effect at all.
		if (this.owner.activity.getGameApp().canAddFeature(300)) {
			if (TemplateApplication.instance.addCoins(-this.amount)) {
				EventLogger.logEvent("add_free_plus_plus", new String[]{"Status"}, new String[]{"Confirmed"});
				this.owner.activity.getGameApp().addFeature(300);
				this.owner.activity.updateHintButtons();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
				builder.setTitle(this.owner.activity.getString(R.string.cantPurchaseTitle));
				builder.setMessage(String.format(
						this.owner.activity.getString(R.string.no_points_text),
						this.owner.activity.getGameApp().getCoins(), this.amount)
				);
				builder.setNegativeButton(this.owner.activity.getString(R.string.dialog_no), new NoOpPurchaseListener(this));
				builder.setPositiveButton(
						this.owner.activity.getString(R.string.dialog_yes),
						new WatchAdPurchaseListener(this)
				);
				builder.show();
			}
		}
	}
}
