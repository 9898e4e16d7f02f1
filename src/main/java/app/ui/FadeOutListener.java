/*
 * Chains a fade-out of the wrong-answer overlay onto the end of whatever animation this listener
 * is attached to; the start and repeat callbacks do nothing.
 */
package app.ui;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.bravaren.template.GameActivity;

public class FadeOutListener implements Animation.AnimationListener {
  public final GameActivity activity;

  public FadeOutListener(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Goes from opaque to transparent over 400 ms, slowing down; fillAfter is not set, so the
    // overlay shows again after the fade unless it is hidden elsewhere.
    Animation fadeOutAnimation = new AlphaAnimation(1f, 0f);
    fadeOutAnimation.setDuration(400);
    fadeOutAnimation.setInterpolator(new DecelerateInterpolator());
    GameActivity.getWrongAnswerOverlay(activity).startAnimation(fadeOutAnimation);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
