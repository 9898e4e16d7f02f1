/*
 * When the promo dialog's no button is pressed, logs a "Promo" event with Dialog=no and the
 * promo's id; the activity argument is not kept.
 */
package app.dialog;

import android.content.DialogInterface;

import app.ui.EventLogger;
import app.ui.getcoins.SelfPromoApp;
import com.brirelin.template.ABaseGameActivity;

public class PromoNoClickListener implements DialogInterface.OnClickListener {
	public final SelfPromoApp promo;

	public PromoNoClickListener(ABaseGameActivity activity, SelfPromoApp promo) {
		this.promo = promo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EventLogger.logEvent("Promo", new String[]{"Dialog", "Id"}, new String[]{"no", promo.id});
	}
}
