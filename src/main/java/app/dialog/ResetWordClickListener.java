/*
 * On click, hands the given activity to AWordGameActivity.resetAnswerViews so its answer slots are
 * reset.
 */
package app.dialog;

import android.view.View;

import com.brirelin.template.AWordGameActivity;

public class ResetWordClickListener implements View.OnClickListener {
	public final AWordGameActivity activity;

	public ResetWordClickListener(AWordGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AWordGameActivity.resetAnswerViews(activity);
	}
}
