/*
 * Reveals one letter: it gathers the answer positions whose slot is empty or holds the wrong
 * letter, picks one with the activity's Random and writes the correct letter there.
 */
package app.ui;

import android.widget.TextView;

import com.bravaren.template.GameActivity;

import java.util.ArrayList;
import java.util.List;

public class HintRevealRunnable implements Runnable{
  public final OpenHintListener parent;

  public HintRevealRunnable(OpenHintListener parent) {
    this.parent = parent;
  }

  @Override
  public void run() {
    List<Integer> emptyLetters = new ArrayList<Integer>();
    // Example: answer CAT with slots C, empty, X gives positions 1 and 2; slot 0 is already right
    // and is skipped.
    for(int i = 0; i < parent.activity.currentLevel.getAnswer().length(); i++) {
      if(((TextView) GameActivity.getAnswerSlots(parent.activity).get(i)).getText().length() == 0) {
        emptyLetters.add(i);
      } else if(!parent.activity.currentLevel.getAnswer().substring(i, i + 1).equals(
          ((TextView) GameActivity.getAnswerSlots(parent.activity).get(i)).getText().toString())) {
        emptyLetters.add(i);
      }
    }

    // Only the slot text changes; the slot's tag and the letter buttons are untouched before
    // checkAnswer runs.
    int index = emptyLetters.get(GameActivity.getRandom(parent.activity).nextInt(emptyLetters
        .size()));
    ((TextView) GameActivity.getAnswerSlots(parent.activity).get(index)).setText(
        parent.activity.currentLevel.getAnswer().substring(
            index, index + 1));
    GameActivity.checkAnswer(parent.activity);
  }
}
