/*
 * Dialog-button listener that opens the store through the application singleton, for the Activity
 * given by the host's getActivity().
 */
package app.dialog;

import android.content.DialogInterface;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ABaseGameActivity;

public class RateAppDialogListener implements DialogInterface.OnClickListener {

    public final ABaseGameActivity activity;
    public RateAppDialogListener(ABaseGameActivity _activity) {
	activity = _activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
	TemplateApplication.instance.openStore(activity.getActivity());
    }

}
