package app.core.levelpack.ui;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

/**
 * Cancel action of the exit self-promo dialog: Back was kept for the dialog, so the menu closes here.
 */
public class CancelActionListener implements Runnable {
	public final FTCGameLikeMainActivity activity;

	public CancelActionListener(FTCGameLikeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// finish() ends the whole activity; the dialog goes away with it.
		activity.finish();
	}
}
