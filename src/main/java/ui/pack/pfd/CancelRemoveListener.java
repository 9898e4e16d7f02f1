/*
 * Negative-button handler for the delete-progress dialog. It runs no code of its own, so the
 * dialog just closes.
 */
package ui.pack.pfd;

import android.content.DialogInterface;

public class CancelRemoveListener implements DialogInterface.OnClickListener {
    public CancelRemoveListener(RemoveClickListener removeClickListener) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
