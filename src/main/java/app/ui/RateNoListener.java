/*
 * Declining the rate prompt logs the choice and sets the rate counter to -5, a value that does not
 * match NextRoundListener's check for 4.
 */
package app.ui;

import android.content.DialogInterface;

import com.bravaren.template.GameActivity;
import com.bravaren.template.TemplateApplication;

public class RateNoListener implements DialogInterface.OnClickListener {
  public RateNoListener(GameActivity activity) {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    EventLogger.logEvent("Rate dialog", "no", "Feedback");
    TemplateApplication.instance.setRateCounter(-5);
  }
}
