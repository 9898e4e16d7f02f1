/*
 * Accepting a promo logs the choice, marks the promo state 1, then opens its store page through a
 * market URI.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bravaren.template.GameActivity;
import com.bravaren.template.TemplateApplication;
import app.ui.getcoins.SelfPromoApp;

public class PromoYesListener implements DialogInterface.OnClickListener {
  public final GameActivity activity;
  public final SelfPromoApp promo;

  public PromoYesListener(GameActivity activity, SelfPromoApp promo) {
    this.activity = activity;
    this.promo = promo;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    EventLogger.logEvent("Promo", new String[] {"Dialog", "Id"}, new String[] {"yes", promo.id});
    // The state is set before launching, so it stays 1 even if the launch fails;
    // PromoUpdateRunnable later moves 1 to 2 once the app is seen installed.
    TemplateApplication.instance.setPromoState(promo.id, 1);
    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
          .parse("market://details?id=" + promo.id)));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
