/*
 * Dialog button handler that does nothing; the argument passed to its constructor is accepted and
 * ignored.
 */
package app.dialog;

import android.content.DialogInterface;

public class EmptyConfirmListener implements DialogInterface.OnClickListener {

	public EmptyConfirmListener(ShowLevelDialogClickListener showLevelDialogClickListener) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
