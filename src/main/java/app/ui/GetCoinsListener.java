/*
 * On click, records a Flurry event for the button and calls startAppsForCoins on the shared
 * application instance, passing the host activity and false.
 */
package app.ui;

import android.view.View;

import com.flurry.android.FlurryAgent;
import com.bravaren.template.MainActivity;
import com.bravaren.template.TemplateApplication;

public class GetCoinsListener implements View.OnClickListener{
  public final MainActivity activity;

  public GetCoinsListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(final View v) {
    FlurryAgent.logEvent("Get Coins Button");
    TemplateApplication.instance.startAppsForCoins(activity.getActivity(), false);
  }
}
