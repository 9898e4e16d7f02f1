/*
 * Fades in the toolbar and fills it for the current level: adds the remaining coins to the balance
 * unless penalty-free play applies, sets the bonus and penalty texts, reveals the skip button,
 * then records and saves progress.
 */
package app.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.fensatix.finddiffssmi6.R;
import com.bravaren.template.GameActivity;
import com.bravaren.template.TemplateApplication;

public class RoundStartRunnable implements Runnable {
  public final GameActivity activity;

  public RoundStartRunnable(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // Coins are added exactly when the penalty text below shows the remaining coins, because the
    // two conditions are complements.
    if (!TemplateApplication.instance.isPenaltyFreeEnabled() || !TemplateApplication.instance.isPenaltyFreeAvailable()) {
      TemplateApplication.instance.addCoins(GameActivity.getRemainingCoins(activity));
    }

    Animation animation = new AlphaAnimation(0f, 1f);
    animation.setDuration(400);
    GameActivity.getToolbarView(activity).setVisibility(View.VISIBLE);
    GameActivity.getToolbarView(activity).startAnimation(animation);

    GameActivity.getBonusText(activity).setText(activity.currentLevel.getAnswer());
    if (TemplateApplication.instance.isPenaltyFreeEnabled() && TemplateApplication.instance.isPenaltyFreeAvailable()) {
      GameActivity.getPenaltyText(activity)
          .setText("0\n(" + activity.getString(R.string.without_penalty) + ")");
    } else {
      GameActivity.getPenaltyText(activity).setText(
          String.valueOf(GameActivity.getRemainingCoins(activity)));
    }
    GameActivity.getSkipButtonView(activity).setVisibility(View.VISIBLE);

    // Marking the level solved before saveState makes the saved state include it.
    TemplateApplication.instance.markLevelSolved();

    TemplateApplication.instance.saveState();
  }
}
