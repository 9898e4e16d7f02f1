/*
 * Dialog-button listener with no behaviour: the activity argument is ignored and onClick is empty.
 */
package app.dialog;

import android.content.DialogInterface;

import com.brirelin.template.ABaseGameActivity;

public class EmptyDialogListener implements DialogInterface.OnClickListener {

    public EmptyDialogListener(final ABaseGameActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }

}
