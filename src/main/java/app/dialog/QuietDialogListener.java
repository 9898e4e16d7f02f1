package app.dialog;

import android.content.DialogInterface;

/**
 * Does nothing on click; the dialog closes on its own.
 */
public class QuietDialogListener implements DialogInterface.OnClickListener {

    public QuietDialogListener(final ExtraLifePromptListener extraLifePromptListener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }

}
