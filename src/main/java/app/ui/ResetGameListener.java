/*
 * Clears openGameOnClose, so NextLevelListener will only close the hint, then asks the activity to
 * refresh its views.
 */
package app.ui;

import android.view.View;

import com.bravaren.template.MainActivity;

public class ResetGameListener implements View.OnClickListener{
  public final MainActivity activity;

  public ResetGameListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.openGameOnClose = false;
    activity.refreshViews();
  }
}
