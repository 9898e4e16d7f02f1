package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.brirelin.template.ABaseGameActivity;

public class BuyFullVersionClickListener implements android.view.View.OnClickListener {

    public final ABaseGameActivity activity;

    public BuyFullVersionClickListener(ABaseGameActivity _activity) {
	activity = _activity;
    }

    @Override
    public void onClick(View v) {
	FlurryAgent.logEvent("Open Buy Full Version Screen");
	AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
	builder.setTitle(activity.getString(2131492971));
	builder.setMessage(activity.getString(2131492972));
	builder.setNegativeButton(activity.getString(2131493146), new DismissDialogListener(
		BuyFullVersionClickListener.this));

	builder.setPositiveButton(activity.getString(2131493051), new BuyFullVersionConfirmListener(this));

	builder.show();
    }

}
