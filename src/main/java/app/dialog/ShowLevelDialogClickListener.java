package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.brirelin.template.ABaseGameActivity;

public class ShowLevelDialogClickListener implements android.view.View.OnClickListener {

    public final ABaseGameActivity activity;
    public final int level;
    
    public ShowLevelDialogClickListener(ABaseGameActivity _activity, int _level) {
	activity = _activity;
	level = _level;
    }
    
    @Override
    public void onClick(View v) {
	AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
	builder.setTitle(String.format(activity.getString(2131493088), level));
	builder.setMessage(activity.getString(2131493089));
	builder.setNegativeButton(activity.getString(2131493036), new EmptyConfirmListener(ShowLevelDialogClickListener.this));
	builder.setPositiveButton(activity.getString(2131493146), new FreeHintPurchaseListener(ShowLevelDialogClickListener.this));
	builder.show();
    }

}
