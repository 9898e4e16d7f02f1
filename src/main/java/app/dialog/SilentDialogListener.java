/*
 * Dialog-button listener with no behaviour: the activity argument is ignored and onClick is empty.
 */
package app.dialog;

import android.content.DialogInterface;

import com.brirelin.template.ABaseGameActivity;

public class SilentDialogListener implements DialogInterface.OnClickListener {

    public SilentDialogListener(final ABaseGameActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }

}
