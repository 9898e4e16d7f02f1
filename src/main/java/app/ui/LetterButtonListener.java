/*
 * Places a tapped letter into the first empty answer slot, scanning only as many slots as the
 * answer has letters.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravaren.template.GameActivity;

public class LetterButtonListener implements View.OnClickListener{
  public final GameActivity activity;

  public LetterButtonListener(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Button button = (Button) view;
    // When every slot is already filled, the loop ends and the click changes nothing.
    for (int i = 0; i < activity.currentLevel.getAnswer().length(); i++) {
      TextView answerSlot = (TextView) GameActivity.getAnswerSlots(activity).get(i);
      if (answerSlot.getText().length() == 0) {
        answerSlot.setText(button.getText());
        // Tagging the slot with its button lets UndoLetterListener show that button again; hiding
        // the button keeps each letter from being used twice.
        answerSlot.setTag(button);
        button.setVisibility(View.INVISIBLE);
        GameActivity.checkAnswer(activity);
        break;
      }
    }
  }
}
