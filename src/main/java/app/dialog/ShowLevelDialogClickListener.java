/*
 * On click, shows an unlock dialog whose title is formatted with cost. The no button gets
 * EmptyConfirmListener and the yes button gets FreeHintPurchaseListener, both constructed with
 * this listener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.brirelin.template.ABaseGameActivity;
import com.fensatix.finddiffssmi6.R;

public class ShowLevelDialogClickListener implements android.view.View.OnClickListener {

    public final ABaseGameActivity activity;
    public final int cost;
    
    public ShowLevelDialogClickListener(ABaseGameActivity _activity, int _cost) {
	activity = _activity;
	cost = _cost;
    }
    
    @Override
    public void onClick(View v) {
	AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
	// cost fills the title's single placeholder; a cost of 50 puts 50 into the title text.
	builder.setTitle(String.format(activity.getString(R.string.unlockdialog_title), cost));
	builder.setMessage(activity.getString(R.string.unlockdialog_text));
	builder.setNegativeButton(activity.getString(R.string.dialog_no), new EmptyConfirmListener(ShowLevelDialogClickListener.this));
	builder.setPositiveButton(activity.getString(R.string.dialog_yes), new FreeHintPurchaseListener(ShowLevelDialogClickListener.this));
	builder.show();
    }

}
