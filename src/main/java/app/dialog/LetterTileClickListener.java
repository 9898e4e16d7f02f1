/*
 * Moves a tapped letter button into the first empty answer slot. The slot takes the button's text
 * and keeps the button as its tag, so UndoLetterClickListener can later restore it, and the button
 * is hidden.
 */
package app.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brirelin.template.AWordGameActivity;

public class LetterTileClickListener implements View.OnClickListener {
	public final AWordGameActivity activity;

	public LetterTileClickListener(AWordGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Button thisButton = (Button) v;
		// If every slot is already filled, nothing happens; after one placement, onBackToMenu is
		// called and the loop stops.
		for (int i = 0; i < this.activity.currentLevel.getAnswer().length(); i++) {
			TextView letterHolder = (TextView) AWordGameActivity.getAnswerViews(this.activity).get(i);
			if (letterHolder.getText().length() == 0) {
				letterHolder.setText(thisButton.getText());
				letterHolder.setTag(thisButton);
				thisButton.setVisibility(View.INVISIBLE);
				this.activity.onBackToMenu();
				break;
			}
		}
	}
}
