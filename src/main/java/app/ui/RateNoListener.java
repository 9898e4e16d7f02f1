package app.ui;

import android.content.DialogInterface;

import analytics.AdLog;
import com.bravaren.template.GameActivity;
import com.bravaren.template.TemplateApplication;

public class RateNoListener implements DialogInterface.OnClickListener {
  public RateNoListener(GameActivity activity) {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AdLog.log((Object) "Rate dialog", (Object) "no", "Feedback");
    TemplateApplication.instance.setRateCounter(-5);
  }
}
