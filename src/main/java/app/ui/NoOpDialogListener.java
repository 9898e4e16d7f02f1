/*
 * Dialog button handler that ignores the click; the constructor argument is not stored.
 */
package app.ui;

import android.content.DialogInterface;

public class NoOpDialogListener implements DialogInterface.OnClickListener {

    public NoOpDialogListener(ExitDialogClickListener exitDialogClickListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
