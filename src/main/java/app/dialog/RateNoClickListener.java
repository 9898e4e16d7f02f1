/*
 * On no in the rate dialog, logs the choice and sets the rate counter to a negative value; for
 * example, a daily reward limit of 5 gives -(5*4+1) = -21.
 */
package app.dialog;

import android.content.DialogInterface;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ABaseGameActivity;
import app.ui.EventLogger;


public class RateNoClickListener implements DialogInterface.OnClickListener {

	public final ABaseGameActivity activity;

	public RateNoClickListener(ABaseGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EventLogger.logEvent("Rate dialog", "no", "Feedback");
		TemplateApplication.instance.setRateCounter(-((activity.getGameApp().getDailyRewardLimit() * 4) + 1));
	}
}
