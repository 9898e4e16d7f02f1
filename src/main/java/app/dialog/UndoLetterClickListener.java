/*
 * Removes the most recently placed letter. Scanning the slots from the last one back, it clears
 * the first filled slot whose tag is a Button and makes that button visible again.
 */
package app.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brirelin.template.AWordGameActivity;

public class UndoLetterClickListener implements View.OnClickListener {
	public final AWordGameActivity activity;

	public UndoLetterClickListener(AWordGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (int i = AWordGameActivity.getAnswerViews(activity).size() - 1; i >= 0; i--) {
			TextView thisLetter = (TextView) AWordGameActivity.getAnswerViews(activity).get(i);
			// Filled slots without a Button tag are skipped.
			if (thisLetter.getText().length() > 0 && thisLetter.getTag() instanceof Button) {
				Button originalButton = (Button) thisLetter.getTag();
				originalButton.setVisibility(View.VISIBLE);
				thisLetter.setText("");
				thisLetter.setTag(null);
				break;
			}
		}
	}
}
