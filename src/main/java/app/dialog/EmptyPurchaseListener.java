/*
 * No-op handler used as the no button of FreeHintPurchaseListener's follow-up dialog; the
 * constructor argument is ignored.
 */
package app.dialog;

import android.content.DialogInterface;

public class EmptyPurchaseListener implements DialogInterface.OnClickListener {

	public EmptyPurchaseListener(FreeHintPurchaseListener freeHintPurchaseListener) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
