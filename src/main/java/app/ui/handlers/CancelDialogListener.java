/*
 * Dialog button handler that takes no action, so clicking it only closes the dialog through the
 * platform's usual dismissal.
 */
package app.ui.handlers;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener
{
    public CancelDialogListener(final PlusButtonListener parent)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
