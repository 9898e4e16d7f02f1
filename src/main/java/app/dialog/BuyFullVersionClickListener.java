/*
 * On click, logs an analytics event and shows a buy-full-version dialog. The positive button hands
 * this listener to BuyFullVersionConfirmListener. The negative button gets DismissDialogListener,
 * whose onClick is empty, so that button only closes the dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.brirelin.template.ABaseGameActivity;
import com.fensatix.finddiffssmi6.R;

public class BuyFullVersionClickListener implements android.view.View.OnClickListener {

    public final ABaseGameActivity activity;

    public BuyFullVersionClickListener(ABaseGameActivity _activity) {
	activity = _activity;
    }

    @Override
    public void onClick(View v) {
	FlurryAgent.logEvent("Open Buy Full Version Screen");
	AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
	builder.setTitle(activity.getString(R.string.buy_full_title));
	builder.setMessage(activity.getString(R.string.buy_full_message));
	builder.setNegativeButton(activity.getString(R.string.dialog_yes), new DismissDialogListener(
		BuyFullVersionClickListener.this));

	builder.setPositiveButton(activity.getString(R.string.ok), new BuyFullVersionConfirmListener(this));

	builder.show();
    }

}
