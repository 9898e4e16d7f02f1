/*
 * Click handler that only asks the main menu activity to show its hint overlay; the clicked view
 * is ignored.
 */
package app.core.levelpack.ui;

import android.view.View;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public class MenuButtonClickListener implements View.OnClickListener {
	public final FTCGameLikeMainActivity activity;

	public MenuButtonClickListener(FTCGameLikeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showHint();
	}
}
