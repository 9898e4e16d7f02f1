/*
 * Handles yes on a self-promo dialog. It logs the choice with the promo id, sets that promo's
 * state to 1 unless the game is the full version, and opens the store page whose id is the promo
 * id.
 */
package app.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.ui.EventLogger;
import app.ui.getcoins.SelfPromoApp;
import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ABaseGameActivity;

public class PromoYesClickListener implements DialogInterface.OnClickListener {
	public final ABaseGameActivity activity;
	public final SelfPromoApp promo;


	public PromoYesClickListener(ABaseGameActivity activity, SelfPromoApp promo) {
		this.activity = activity;
		this.promo = promo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EventLogger.logEvent("Promo", new String[]{"Dialog", "Id"}, new String[]{"yes", promo.id});
		if (!activity.getGameApp().isFullVersion()) {
			TemplateApplication.instance.setPromoState(promo.id, 1);
		}
		// A failed store launch, for example when no market app is installed, is printed and
		// otherwise ignored; the promo state was already set above.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + promo.id)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
