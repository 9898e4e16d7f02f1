/*
 * No-op no button of PlusPurchaseClickListener's dialog; the constructor argument is discarded.
 */
package app.dialog;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {

	public NoOpDialogListener(PlusPurchaseClickListener plusPurchaseClickListener) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
