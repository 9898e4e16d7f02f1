/*
 * Positive-button handler for the reset dialog: it asks the application to reset the owner's pack
 * progress and refreshes the list only when that call returns true.
 */
package app.zallavio.ui;

import android.content.DialogInterface;

public class ConfirmActionPositiveListener implements DialogInterface.OnClickListener {
	public final ConfirmActionDialogListener owner;
	
	public ConfirmActionPositiveListener(final ConfirmActionDialogListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.adapter.app.resetLevelPackProgress(owner.packId)) {
    		owner.adapter.notifyDataSetChanged();
    	}
	}
}
