/*
 * Records a "no" answer to the low-coins buy prompt as an event; the activity passed in is not
 * kept.
 */
package app.ui;

import android.content.DialogInterface;

import com.bravaren.template.GameActivity;

public class LowCoinsDismissListener implements DialogInterface.OnClickListener{
  public LowCoinsDismissListener(GameActivity activity) {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    EventLogger.logEvent("Buy coins", "no", "Low Coins Dialog");
  }
}
