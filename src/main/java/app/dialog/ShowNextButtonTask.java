/*
 * Delayed step posted by WinCheckTask that makes the activity's next button visible.
 */
package app.dialog;

import android.view.View;

public class ShowNextButtonTask implements Runnable {
	public final WinCheckTask owner;

	public ShowNextButtonTask(WinCheckTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.activity.nextView.setVisibility(View.VISIBLE);
	}
}
