/*
 * Yes-button handler for the delete-progress dialog. It asks the application to reset the pack's
 * progress, and only when that reports success does it refresh the pack list screen.
 */
package app.ui.packs;

import android.content.DialogInterface;

public class ConfirmDeleteListener implements DialogInterface.OnClickListener
{
    public final DeleteLevelClickListener parent;
    
    public ConfirmDeleteListener(final DeleteLevelClickListener parent)
    {
        this.parent = parent;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (this.parent.adapter.application.resetLevelPackProgress (this.parent.packId))
        {
            // The packs are reloaded first so that the count text and the adapter's next getView
            // both read the reset data.
            this.parent.adapter.activity.reloadLevelPacks();
            this.parent.adapter.activity.updateLevelCountText();
            this.parent.adapter.notifyDataSetChanged();
        }
    }
}
