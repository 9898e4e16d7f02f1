/*
 * Logs a "no" answer to a promo dialog together with the promo's id; nothing else changes, and the
 * activity argument is not stored.
 */
package app.ui;

import android.content.DialogInterface;

import com.bravaren.template.GameActivity;
import app.ui.getcoins.SelfPromoApp;

public class PromoNoListener implements DialogInterface.OnClickListener {
  public final SelfPromoApp promo;

  public PromoNoListener(GameActivity activity, SelfPromoApp promo) {
    this.promo = promo;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    EventLogger.logEvent("Promo", new String[] {"Dialog", "Id"}, new String[] {"no", promo.id});
  }
}
