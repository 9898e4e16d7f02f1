/*
 * Handles the yes button of a dialog owned by ShowLevelDialogClickListener. If feature 100 can
 * still be added, it charges the owner's cost and, on success, grants feature 100 and refreshes
 * the hint buttons. When addCoins returns false, a follow-up dialog shows the current coins and
 * the cost. In that dialog, yes starts the apps-for-coins flow through WatchAdOnClickListener and
 * no does nothing.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.ui.EventLogger;
import com.bravaren.template.TemplateApplication;
import com.fensatix.finddiffssmi6.R;

public class FreeHintPurchaseListener implements DialogInterface.OnClickListener {
	public final ShowLevelDialogClickListener owner;

	public FreeHintPurchaseListener(ShowLevelDialogClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// When feature 100 is already unavailable, the click has no effect.
		if (this.owner.activity.getGameApp().canAddFeature(100)) {
			if (TemplateApplication.instance.addCoins(-this.owner.cost)) {
				EventLogger.logEvent("add_free", new String[]{"Status"}, new String[]{"Confirmed"});
				this.owner.activity.getGameApp().addFeature(100);
				this.owner.activity.updateHintButtons();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.activity);
				builder.setTitle(this.owner.activity.getString(R.string.cantPurchaseTitle));
				builder.setMessage(String.format(
						this.owner.activity.getString(R.string.no_points_text),
						this.owner.activity.getGameApp().getCoins(), this.owner.cost)
				);
				builder.setNegativeButton(this.owner.activity.getString(R.string.dialog_no), new EmptyPurchaseListener(this));
				builder.setPositiveButton(
						this.owner.activity.getString(R.string.dialog_yes),
						new WatchAdOnClickListener(this)
				);
				builder.show();
			}
		}
	}
}
