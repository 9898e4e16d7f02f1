/*
 * On click, builds and shows a two-button dialog with the reset title and warning text.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.fensatix.finddiffssmi6.R;
import com.bravaren.template.MainActivity;

public class ExitDialogClickListener implements View.OnClickListener {
  public final MainActivity activity;

  public ExitDialogClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The dialog's context comes from activity.getActivity(), while the strings are read through
    // the activity itself.
    AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
    builder.setTitle(activity.getString(R.string.reset));
    builder.setMessage(activity.getString(R.string.reset_warning));
    // Both button listeners are given this listener rather than the activity.
    builder.setNegativeButton(activity.getString(R.string.no), new NoOpDialogListener(this));
    builder.setPositiveButton(activity.getString(R.string.yeap), new ConfirmResetListener(this));
    builder.show();
  }
}
