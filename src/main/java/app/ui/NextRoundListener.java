/*
 * Advances the game a round: hides the toolbar, empties the ad container, logs and completes the
 * round, loads the level for the round now current, then may show one dialog.
 */
package app.ui;

import android.view.View;

import com.bravaren.template.GameActivity;
import com.bravaren.template.TemplateApplication;

public class NextRoundListener implements View.OnClickListener{
  public final GameActivity activity;

  public NextRoundListener(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    GameActivity.getToolbarView(activity).setVisibility(View.INVISIBLE);
    GameActivity.getAdContainer(activity).removeAllViews();
    // Logged before onRoundComplete, so the event carries the round number as it was before that
    // call.
    EventLogger.logEvent("Round complete", "" + TemplateApplication.instance.getCurrentRound(), "Game");

    TemplateApplication.instance.onRoundComplete();

    GameActivity.loadLevel(activity, TemplateApplication.instance.getCurrentRound(), false);
    if(TemplateApplication.instance.getRateCounter() == 4) {
      GameActivity.showOfferDialog(activity);
    } else {
      // Example: round 7 gives 8 % 4 == 0 and shows the unlock dialog, as do 11 and 15; round 3
      // fails the > 3 test, and a rate counter of 4 takes precedence.
      if (TemplateApplication.instance.getCurrentRound() > 3 && ((TemplateApplication.instance.getCurrentRound() + 1) % 4 == 0)) {
        GameActivity.showUnlockDialog(activity);
      }
    }
  }
}
