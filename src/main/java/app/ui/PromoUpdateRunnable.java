/*
 * Runs on the handler after InstalledAppsChecker and turns its available flags into promo states,
 * then clears the checking and queued flags and notifies the application.
 */
package app.ui;

import com.bravaren.template.TemplateApplication;
import app.ui.getcoins.SelfPromoApp;

public class PromoUpdateRunnable implements Runnable{
  public final InstalledAppsChecker checker;

  public PromoUpdateRunnable(InstalledAppsChecker checker) {
    this.checker = checker;
  }

  @Override
  public void run() {
    for (SelfPromoApp app : checker.app.selfPromoApps) {
      if (app.available) {
        if (checker.app.getPromoState(app.id) == 1) {
          //offered. show as installed.
          checker.app.setPromoState(app.id, 2);
          EventLogger.logEvent("Id", app.id, "Promo Installed");
        }
      } else {
        // Any promo not found installed is set to 4 whatever its earlier state, including 1 or 2.
        checker.app.setPromoState(app.id, 4);
      }
    }
    TemplateApplication.setCheckingPromoApps(checker.app, false);
    TemplateApplication.setPromoAppsCheckQueued(checker.app, false);
    TemplateApplication.onPromoAppsChecked(checker.app);
  }
}
