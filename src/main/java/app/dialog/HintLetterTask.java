/*
 * Runs as the hint action of OpenLetterClickListener. It gathers every answer slot that is empty
 * or holds the wrong letter, picks one at random and writes the correct letter into it, then calls
 * the activity's onBackToMenu.
 */
package app.dialog;

import android.widget.TextView;

import com.brirelin.template.AWordGameActivity;

import java.util.ArrayList;
import java.util.List;

public class HintLetterTask implements Runnable {
	public final OpenLetterClickListener owner;

	public HintLetterTask(OpenLetterClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		List<Integer> candidateIndices = new ArrayList<>();
		// Slot i is compared with the one-character substring of the answer at i, so there must be
		// at least as many answer views as answer letters.
		for (int i = 0; i < this.owner.activity.currentLevel.getAnswer().length(); i++) {
			if (((TextView) AWordGameActivity.getAnswerViews(this.owner.activity).get(i)).getText().length() == 0) {
				candidateIndices.add(i);
			} else if (!this.owner.activity.currentLevel.getAnswer().substring(i, i + 1).equals(
					((TextView) AWordGameActivity.getAnswerViews(
							this.owner.activity
					).get(i)).getText().toString()
			)) {
				candidateIndices.add(i);
			}
		}
		// Each candidate is equally likely; for example, candidates [1, 4] give slot 1 or slot 4
		// with even odds.
		int choosenIndex = candidateIndices.get((this.owner.activity.random.nextInt(candidateIndices.size())));
		((TextView) AWordGameActivity.getAnswerViews(this.owner.activity).get(choosenIndex)).setText(
				this.owner.activity.currentLevel.getAnswer().substring(choosenIndex, choosenIndex + 1)
		);
		this.owner.activity.onBackToMenu();
	}
}
