/*
 * Click handler that empties the answer slots by delegating to GameActivity.clearAnswerSlots for
 * the activity it was built with.
 */
package app.ui;

import android.view.View;

import com.bravaren.template.GameActivity;

public class ClearAnswerListener implements View.OnClickListener{
  public final GameActivity activity;

  public ClearAnswerListener(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    GameActivity.clearAnswerSlots(activity);
  }
}
