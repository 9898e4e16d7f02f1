/*
 * Dialog button that opens the store through the application singleton, for the Activity returned
 * by the host's getActivity().
 */
package app.dialog;

import android.content.DialogInterface;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ABaseGameActivity;

public class RateAppButtonListener implements DialogInterface.OnClickListener {

    public final ABaseGameActivity activity;

    public RateAppButtonListener(ABaseGameActivity _activity) {
	activity = _activity;
    }
    
    public void onClick(DialogInterface dialog, int id) {
	TemplateApplication.instance.openStore(activity.getActivity());
    }
}
