package app.dialog;

import android.view.View;

import com.brirelin.template.AWordGameActivity;

public class OpenLetterClickListener implements View.OnClickListener {
	public final AWordGameActivity activity;

	public OpenLetterClickListener(AWordGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showHintDialog(
				80,
				activity.getString(2131493053),
				"Open Letter",
				new HintLetterTask(this)
		);
	}
}
