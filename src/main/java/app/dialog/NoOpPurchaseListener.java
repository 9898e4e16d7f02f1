/*
 * No-op no button of ConfirmPlusPurchaseListener's follow-up dialog; the constructor argument is
 * discarded.
 */
package app.dialog;

import android.content.DialogInterface;

public class NoOpPurchaseListener implements DialogInterface.OnClickListener {
	public NoOpPurchaseListener(ConfirmPlusPurchaseListener confirmPlusPurchaseListener) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
