/*
 * Worker thread that flags installed self-promo apps: each promo whose id equals an installed
 * package name is marked available, then PromoUpdateRunnable is posted to the application's
 * handler to act on the flags.
 */
package app.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bravaren.template.TemplateApplication;
import app.ui.getcoins.SelfPromoApp;

import java.util.ArrayList;
import java.util.List;

public class InstalledAppsChecker extends Thread {
  public final TemplateApplication app;

  public InstalledAppsChecker(TemplateApplication app) {
    super();
    this.app = app;
  }
  @Override
  public void run() {
    PackageManager pm = app.getPackageManager();
    List<ApplicationInfo> packages;
    try {
      packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
    } catch (Throwable t) {
      Log.e("varrav_tmplt_2z", "updateSelfPromoApps t:" + t);
      packages = new ArrayList<ApplicationInfo>();
    }
    for (SelfPromoApp promoApp : app.selfPromoApps) {
      for (ApplicationInfo packageInfo : packages) {
        if (promoApp.id.equals(packageInfo.packageName)) {
          // Flags are only raised here, never cleared.
          promoApp.available = true;
          break;
        }
      }
    }

    TemplateApplication.getHandler(app).post(new PromoUpdateRunnable(this));
  }
}
