/*
 * On click, logs a Flurry event for the button and opens a fixed community web address through an
 * ACTION_VIEW intent in whatever app handles it.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.bravaren.template.GameActivity;

public class VkLinkListener implements View.OnClickListener{
  public final GameActivity activity;

  public VkLinkListener(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    FlurryAgent.logEvent("Soon Screen Vk Button");
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
        .parse("http://community.example/puzzle_group")));
  }
}
