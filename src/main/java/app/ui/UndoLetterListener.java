/*
 * Removes the most recently placed letter: scanning slots from last to first, it clears the first
 * non-empty slot tagged with a Button and shows that button again.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravaren.template.GameActivity;

public class UndoLetterListener implements View.OnClickListener{
  public final GameActivity activity;

  public UndoLetterListener(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    for (int i = GameActivity.getAnswerSlots(activity).size() - 1; i >= 0; i--) {
      TextView answerSlot = (TextView) GameActivity.getAnswerSlots(activity).get(i);
      if (answerSlot.getText().length() > 0) {

        // Non-empty slots without a Button tag, such as ones HintRevealRunnable filled while
        // empty, are skipped and the scan continues.
        if (answerSlot.getTag() instanceof Button) {
          Button tag = (Button) answerSlot.getTag();
          tag.setVisibility(View.VISIBLE);
          answerSlot.setText("");
          answerSlot.setTag(null);
          break;
        }
      }
    }
  }
}
