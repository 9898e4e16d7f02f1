/*
 * Does nothing on click and ignores its constructor argument; the dialog's own button handling
 * closes it.
 */
package app.dialog;

import android.content.DialogInterface;

public class BuyPlusCancelListener implements DialogInterface.OnClickListener {

    public BuyPlusCancelListener(BuyPlusClickListener _buyPlusClickListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
