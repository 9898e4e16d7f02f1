/*
 * On click, calls requestPayment with 80, the hint text, an event label and a HintRevealRunnable
 * that reaches the activity through this listener's field.
 */
package app.ui;

import android.view.View;

import com.fensatix.finddiffssmi6.R;
import com.bravaren.template.GameActivity;

public class OpenHintListener implements View.OnClickListener{
  public final GameActivity activity;

  public OpenHintListener(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.requestPayment(80,
        activity.getString(R.string.hint_rescue),
        "Open Letter",
        new HintRevealRunnable(this));
  }
}
