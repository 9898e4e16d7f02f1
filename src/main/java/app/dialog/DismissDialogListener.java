/*
 * Dialog-button listener with no behaviour; the constructor argument is ignored and onClick is
 * empty.
 */
package app.dialog;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(BuyFullVersionClickListener _buyFullVersionClickListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }

}
