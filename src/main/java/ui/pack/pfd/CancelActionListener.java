/*
 * Negative-button handler for the pack action dialog. It runs no code of its own, so the dialog
 * just closes.
 */
package ui.pack.pfd;

import android.content.DialogInterface;

public class CancelActionListener implements DialogInterface.OnClickListener {
    public CancelActionListener(ActionClickListener actionClickListener) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
