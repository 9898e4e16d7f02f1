/*
 * Dialog-button handler that buys feature 200 for cost coins. If canAddFeature refuses, it returns
 * without charging. Otherwise it tries to deduct the coins; on success it logs, adds the feature
 * and refreshes the hint buttons. On failure it shows a dialog whose yes button leads to the store
 * and whose no button does nothing.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bravaren.template.TemplateApplication;
import app.ui.EventLogger;
import com.fensatix.finddiffssmi6.R;

public class BuyPlusClickListener implements DialogInterface.OnClickListener {

    public final ExtraLifePromptListener owner;
    public final int cost;

    public BuyPlusClickListener(ExtraLifePromptListener _extraLifePromptListener, int _cost) {
	owner = _extraLifePromptListener;
	cost = _cost;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
	if (!(owner.activity.getGameApp().canAddFeature(200))) {
	    return;
	}

	// The feature is added only when addCoins(-cost) returns true.
	if (TemplateApplication.instance.addCoins(-cost)) {
	    EventLogger.logEvent("add_free_plus", new String[] { "Status" }, new String[] { "Confirmed" });
	    owner.activity.getGameApp().addFeature(200);
	    owner.activity.updateHintButtons();
	} else {
	    AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
	    builder.setTitle(owner.activity.getString(R.string.cantPurchaseTitle));
	    // Current coins fill the first placeholder and cost the second; swapping them would
	    // misreport the amounts.
	    builder.setMessage(String.format(owner.activity.getString(R.string.no_points_text), //
		    owner.activity.getGameApp().getCoins(), //
		    cost));
	    
	    builder.setNegativeButton(owner.activity.getString(R.string.dialog_no), new BuyPlusCancelListener(BuyPlusClickListener.this));

	    builder.setPositiveButton(owner.activity.getString(R.string.dialog_yes), new BuyPlusConfirmListener(
		    BuyPlusClickListener.this));

	    builder.show();
	}
    }

}
