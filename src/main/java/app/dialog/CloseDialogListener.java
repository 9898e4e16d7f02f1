/*
 * Dialog-button listener with no behaviour: the activity is ignored and onClick does nothing.
 */
package app.dialog;

import android.content.DialogInterface;

import com.brirelin.template.ABaseGameActivity;

public class CloseDialogListener implements DialogInterface.OnClickListener {


    public CloseDialogListener(final ABaseGameActivity activity) {
    }
    
    @Override
    public void onClick(DialogInterface dialog, int id) {
    }

}
