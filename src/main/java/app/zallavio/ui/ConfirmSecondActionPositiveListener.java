/*
 * Positive-button handler for the second action dialog: it calls recycleLevelPack for the owner's
 * pack and refreshes the list only if that returns true.
 */
package app.zallavio.ui;

import android.content.DialogInterface;

public class ConfirmSecondActionPositiveListener implements DialogInterface.OnClickListener {
	public final ConfirmSecondActionDialogListener owner;
	
	public ConfirmSecondActionPositiveListener(final ConfirmSecondActionDialogListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.adapter.app.recycleLevelPack(owner.packId)) {
    		owner.adapter.notifyDataSetChanged();
    	}
	}
}
