package app.zallavio.ui;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ftclike.FTCGameLikeZallaVioActivity;

/**
 * The pack comes with a newer version of the game: opens the game's store page.
 */
public class PurchaseDialogListener implements Runnable {
	public final FTCGameLikeZallaVioActivity activity;

	public PurchaseDialogListener(final FTCGameLikeZallaVioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		TemplateApplication.instance.openStore(activity.getActivity());
	}
}
