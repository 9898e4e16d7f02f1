package app.ui;

import android.content.DialogInterface;

import analytics.AdLog;
import com.bravaren.template.GameActivity;

public class LowCoinsDismissListener implements DialogInterface.OnClickListener{
  public LowCoinsDismissListener(GameActivity activity) {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AdLog.log((Object) "Buy coins", (Object) "no", "Low Coins Dialog");
  }
}
