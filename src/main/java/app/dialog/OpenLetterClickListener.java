/*
 * On click, asks the activity to show a hint dialog, passing 80, the hint_rescue text, the label
 * "Open Letter" and a HintLetterTask as the action to run.
 */
package app.dialog;

import android.view.View;

import com.brirelin.template.AWordGameActivity;
import com.fensatix.finddiffssmi6.R;

public class OpenLetterClickListener implements View.OnClickListener {
	public final AWordGameActivity activity;

	public OpenLetterClickListener(AWordGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showHintDialog(
				80,
				activity.getString(R.string.hint_rescue),
				"Open Letter",
				new HintLetterTask(this)
		);
	}
}
