package app.core.levelpack.ui;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

/**
 * Cancel action of the exit self-promo dialog: Back was kept for the dialog, so the menu closes here.
 */
public class InstallActionListener implements Runnable {
	public final FTCGameLikeMainActivity activity;

	public InstallActionListener(FTCGameLikeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
