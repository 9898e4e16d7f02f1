/*
 * Positive-button handler for the pack action dialog. It asks the application to recycle the
 * stored pack id and refreshes the adapter only when that call returns true, so the rows redraw
 * with the new state.
 */
package ui.pack.pfd;

import android.content.DialogInterface;

public class ConfirmActionListener implements DialogInterface.OnClickListener {
    public final ActionClickListener clickListener;

    public ConfirmActionListener(ActionClickListener actionClickListener) {
        this.clickListener = actionClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (PfdPackAdapter.getAppForActionConfirm(this.clickListener.adapter).recycleLevelPack(this.clickListener.packId)) {
            this.clickListener.adapter.notifyDataSetChanged();
        }
    }
}
