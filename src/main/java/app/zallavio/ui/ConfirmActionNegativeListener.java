/*
 * Negative-button handler for the reset dialog; it keeps nothing from its owner, and a dismissal
 * needs no action.
 */
package app.zallavio.ui;

import android.content.DialogInterface;

public class ConfirmActionNegativeListener implements DialogInterface.OnClickListener {

	public ConfirmActionNegativeListener(ConfirmActionDialogListener owner) {
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
