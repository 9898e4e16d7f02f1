/*
 * When run, empties the answer slots first and then hides the wrong-answer overlay, both on the
 * activity captured at construction.
 */
package app.ui;

import android.view.View;

import com.bravaren.template.GameActivity;

public class ClearWrongAnswerRunnable implements Runnable {
  public final GameActivity activity;

  public ClearWrongAnswerRunnable(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    GameActivity.clearAnswerSlots(activity);
    GameActivity.getWrongAnswerOverlay(activity).setVisibility(View.INVISIBLE);
  }
}
