/*
 * Positive-button handler for the delete dialog. It asks the application to reset the stored
 * pack's progress and refreshes the adapter only when that call returns true, so the rows show the
 * cleared counts.
 */
package ui.pack.pfd;

import android.content.DialogInterface;

public class ConfirmRemoveListener implements DialogInterface.OnClickListener {
    public final RemoveClickListener clickListener;

    public ConfirmRemoveListener(RemoveClickListener removeClickListener) {
        this.clickListener = removeClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (PfdPackAdapter.getAppForRemoveConfirm(this.clickListener.adapter).resetLevelPackProgress(this.clickListener.packId)) {
            this.clickListener.adapter.notifyDataSetChanged();
        }
    }
}
