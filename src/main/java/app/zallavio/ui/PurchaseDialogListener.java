package app.zallavio.ui;

import android.content.Intent;
import android.net.Uri;

import com.brirelin.template.ftclike.FTCGameLikeLevelPackActivity;

/**
 * The pack comes with a newer version of the game: opens the game's store page.
 */
public class PurchaseDialogListener implements Runnable {
	public final FTCGameLikeLevelPackActivity activity;

	public PurchaseDialogListener(final FTCGameLikeLevelPackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Opens the application's store URL with the platform view action; nothing is stored or
		// logged here.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getSimpleApplication().getStoreUrl())));
	}
}
