/*
 * On yes in the rate dialog, logs the choice, opens this app's own store page by its package name
 * and then marks the app as rated.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ABaseGameActivity;
import app.ui.EventLogger;


public class RateYesClickListener implements DialogInterface.OnClickListener {

	public final ABaseGameActivity activity;

	public RateYesClickListener(ABaseGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EventLogger.logEvent("Rate dialog", "yes", "Feedback");
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + TemplateApplication.instance.getPackageName())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rated is set even when the store launch failed, because that exception is caught above.
		TemplateApplication.instance.setRated(true);
	}
}
