/*
 * Opens the system share chooser with a plain-text message built from the share template, the
 * round number plus one and the app name, followed by a store details address for this package.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.fensatix.finddiffssmi6.R;
import com.bravaren.template.GameActivity;
import com.bravaren.template.TemplateApplication;

public class ShareListener implements View.OnClickListener {
  public final GameActivity activity;

  public ShareListener(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    FlurryAgent.logEvent("Share Button");
    // Example: getCurrentRound() returning 4 puts 5 into the template.
    String text = String.format(
        activity.getString(R.string.share_text),
        (TemplateApplication.instance.getCurrentRound() + 1),
        TemplateApplication.instance.getAppName()) + " " +
        "https://play.google.com/store/apps/details?id=" + TemplateApplication.instance.getPackageName();
    Intent share = new Intent(Intent.ACTION_SEND);
    share.setType("text/plain");
    share.putExtra(Intent.EXTRA_TEXT, text);
    // The chooser is shown each time instead of going to a default app.
    activity.startActivity(Intent.createChooser(share,
        activity.getString(R.string.share_title)));
  }
}
