/*
 * Negative-button handler for the second action dialog; the owner is ignored and the click changes
 * nothing.
 */
package app.zallavio.ui;

import android.content.DialogInterface;

public class ConfirmSecondActionNegativeListener implements DialogInterface.OnClickListener {

	public ConfirmSecondActionNegativeListener(ConfirmSecondActionDialogListener owner) {
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing
	}
}
