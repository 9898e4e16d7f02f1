/*
 * Builds the board for a spell-the-word level and checks the spelled answer. onCreate makes a 3 by
 * 6 grid in which the last column of the first two rows becomes the reset and hint buttons and the
 * other 16 tiles become letter buttons, and it also makes 11 answer slots. onLevelReady shows one
 * slot per answer letter and places the answer's letters on randomly chosen letter buttons,
 * filling the rest with random letters. onBackToMenu compares the filled slots with the answer and
 * either runs the win task or flashes the error overlay.
 */
package com.brirelin.template;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.FadeOutAnimationListener;
import app.dialog.HideViewTask;
import app.dialog.LetterTileClickListener;
import app.dialog.OpenLetterClickListener;
import app.dialog.ResetWordClickListener;
import app.dialog.ShowWordAnswerTask;
import app.dialog.UndoLetterClickListener;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import app.dialog.AppUtils;

@SuppressWarnings("unused")
public abstract class AWordGameActivity extends ABaseGameActivity {
	
	public TextView titleView;
	/**
	 * Holds the 16 letter tiles in grid order; an answer longer than 16 letters cannot be fully
	 * placed by onLevelReady.
	 */
	public List<Button> letterButtons = new ArrayList<Button>();
	public LinearLayout answerLayout;
	/**
	 * Fixed at 11 slots; onBackToMenu indexes it by answer position, so answers must be at most 11
	 * letters.
	 */
	public List<TextView> answerViews = new ArrayList<TextView>();
	public View errorOverlay;

	public Button resetButton;
	public Button hintButton;
	/**
	 * One shared listener instance serves every letter tile.
	 */
	public View.OnClickListener letterClickListener = new LetterTileClickListener(this);

	/** Wrong answer feedback, before the error overlay shows. */
	public abstract void playErrorEffect(boolean soundEnabled);
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		titleView = (TextView) findViewById(R.id.title);

		LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.letterButtonLayout);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		for (int row = 0; row < 3; row++) {
			LinearLayout iLinearLayout = new LinearLayout(this);
			iLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			buttonLayout.addView(iLinearLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			for (int column = 0; column < 6; column++) {
				View iButtonLayoutItem = getLayoutInflater().inflate(R.layout.buttons_skipped_letters_icons_layout, null);
				iLinearLayout.addView(iButtonLayoutItem, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				Button iButton = ((Button)iButtonLayoutItem.findViewById(R.id.secondaryButton2));
				// Column 5 of row 0 becomes the reset button and column 5 of row 1 the hint
				// button; row 2 keeps all six tiles as letters.
				if (row == 0 && column == 5) {
					resetButton = iButton;
					resetButton.setText("");
					resetButton.setBackgroundResource(R.drawable.button_red);
					((ImageView)iButtonLayoutItem.findViewById(R.id.image)).setImageResource(R.drawable.icon_undo);
					resetButton.setOnClickListener(new ResetWordClickListener(this));
				} else if (row == 1 && column == 5) {
					hintButton = iButton;
					hintButton.setText("");
					hintButton.setBackgroundResource(R.drawable.button_red);
					((ImageView)iButtonLayoutItem.findViewById(R.id.image)).setImageResource(R.drawable.icon_hint_empty);
					hintButton.setOnClickListener(new OpenLetterClickListener(this));
				} else {
					letterButtons.add(iButton);
					iButton.setOnClickListener(letterClickListener);
					// Letter tiles form a checkerboard: (0,0) is green, (0,1) orange, (1,0)
					// orange, (1,1) green.
					if ((row + column) % 2 == 0)
						iButton.setBackgroundResource(R.drawable.button_green);
					else
						iButton.setBackgroundResource(R.drawable.button_orange);
				}
			}
		}

		answerLayout = (LinearLayout) findViewById(R.id.answerLayout);
		errorOverlay = findViewById(R.id.errorVarravView);
				
		// The slots are created once; onLevelReady hides those past the current answer length.
		for (int i = 0; i < 11; i++) {
			View answerItemLayout = getLayoutInflater().inflate(R.layout.button_answer_layout, null);
			answerLayout.addView(answerItemLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			answerViews.add((TextView) answerItemLayout.findViewById(R.id.text));
		}
		
		View undoButton = findViewById(R.id.undoButton);
		undoButton.setOnClickListener(new UndoLetterClickListener(this));
    }

	@Override
	public void onLevelReady() {
		// Every slot is cleared and untagged, and only positions below the answer length are
		// shown: a 5-letter answer shows slots 0 to 4 and hides 5 to 10. Visibility is set on the
		// slot's parent so the whole inflated item hides.
		for (int i = 0; i < answerViews.size(); i++) {
			if (i < currentLevel.getAnswer().length()) {
				((View)answerViews.get(i).getParent()).setVisibility(View.VISIBLE);
			} else {
				((View)answerViews.get(i).getParent()).setVisibility(View.GONE);
			}
			answerViews.get(i).setText("");
			answerViews.get(i).setTag(null);
		}
		// A copy, so removing picked buttons leaves letterButtons intact.
		List<Button> emptyButtons = new ArrayList<Button>(letterButtons);
		String answer = currentLevel.getAnswer();
		Queue<Character> chars = new LinkedList<Character>();
		for (char charItem : answer.toCharArray()) {
			chars.add(charItem);
		}
		// Each pass picks a random remaining button, so answer letters land in random positions.
		// Once the queue is empty, poll returns null and the remaining buttons get random letters
		// from 26 choices for Latin levels or 33 otherwise. Every button is made visible again.
		while (emptyButtons.size() > 0) {
			// Choose random Button to set letter to it 
			Button nextButton = emptyButtons.get(random.nextInt(emptyButtons.size()));
			nextButton.setVisibility(View.VISIBLE);
			emptyButtons.remove(nextButton);
			
			// Choose next letter from answer for Button
			Character nextChar = chars.poll();
			
			if (nextChar != null) { // If letter exist
				// Set letter to Button
				nextButton.setText(nextChar.toString().toUpperCase());
			} else {
				boolean isLatin = currentLevel.isLatin();
				// Set any letter from generated set
				nextButton.setText(AppUtils.getLetter(random.nextInt(isLatin ? 26 : 33), isLatin));
			}
		}
		
	}
	
	@Override
	public void onBackToMenu() {
		// Returns without judging while any slot within the answer length is still empty.
		for (int i = 0; i < currentLevel.getAnswer().length(); i++) {
			TextView answerView = answerViews.get(i);
			if (answerView.getText().length() == 0) return;
		}
		
		String answer = "";
		for (int i = 0; i < currentLevel.getAnswer().length(); i++) {
			TextView answerView = answerViews.get(i);
			answer += answerView.getText();
		}
			
		// The comparison is exact and case-sensitive against the concatenated slot texts.
		if (currentLevel.getAnswer().equals(answer)) {
			// You won
			showHintCounterAnimation();
			ShowWordAnswerTask task = new ShowWordAnswerTask(this);
			
			// A delay of 0 runs ShowWordAnswerTask at once; any other value posts it with that
			// delay in milliseconds.
			if (getWinCheckDelay() == 0) {
				task.run();
			} else {
				handler.postDelayed(task, getWinCheckDelay());
			}
		} else {
			// On a wrong answer the overlay fades in over 400 ms, the error effect plays with the
			// current sound setting, and HideViewTask is posted to run 800 ms later.
			Animation fadeIn = new AlphaAnimation(0, 1);
			fadeIn.setDuration(400L);
			fadeIn.setInterpolator(new DecelerateInterpolator());
			fadeIn.setAnimationListener(new FadeOutAnimationListener(this));

			playErrorEffect(TemplateApplication.instance.isSoundEnabled());
			
			errorOverlay.setVisibility(View.VISIBLE);
			errorOverlay.startAnimation(fadeIn);
			
			handler.postDelayed(new HideViewTask(this), 800L);
		}

	}
	
	public static List getAnswerViews(AWordGameActivity wordGameActivity) {
		return wordGameActivity.answerViews;
	}
	
	/**
	 * Only slots whose tag is a Button are cleared, and that button is shown again; every slot's
	 * tag is then set to null.
	 */
	public static void resetAnswerViews(AWordGameActivity wordGameActivity) {
		for (TextView curView : wordGameActivity.answerViews) {
			if (curView.getTag() instanceof Button) {
				curView.setText("");
				((Button)curView.getTag()).setVisibility(View.VISIBLE);
			}
			curView.setTag(null);
		}
	}
	
	public static TextView getTitleView(AWordGameActivity wordGameActivity) {
		return wordGameActivity.titleView;
	}
	
	public static View getErrorOverlay(AWordGameActivity wordGameActivity) {
		return wordGameActivity.errorOverlay;
	}
}
