package app.dialog;

import android.view.View;

public class ShowLoseLabelTask implements Runnable {
	public final WinCheckTask owner;

	public ShowLoseLabelTask(WinCheckTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.activity.nextView.setVisibility(View.VISIBLE);
	}
}
