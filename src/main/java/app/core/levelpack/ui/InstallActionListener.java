package app.core.levelpack.ui;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

/**
 * Install action of the exit self-promo dialog: the user went to the store, the menu closes.
 */
public class InstallActionListener implements Runnable {
	public final FTCGameLikeMainActivity activity;

	public InstallActionListener(FTCGameLikeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Same as the cancel action: the activity finishes after either button.
		activity.finish();
	}
}
