/*
 * Cancel-button handler for the delete-progress dialog. It takes no action, so the dialog just
 * closes and the progress is kept.
 */
package app.ui.packs;

import android.content.DialogInterface;

public class CancelDeleteListener implements DialogInterface.OnClickListener
{
    public CancelDeleteListener(final DeleteLevelClickListener parent)
    {
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
