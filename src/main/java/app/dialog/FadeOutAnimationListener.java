/*
 * When the watched animation ends, starts a 400 ms fade of the activity's error overlay from
 * opaque to transparent, slowing toward the end. Repeat and start events are ignored.
 */
package app.dialog;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.brirelin.template.AWordGameActivity;

public class FadeOutAnimationListener implements Animation.AnimationListener {

    public final AWordGameActivity activity;

    public FadeOutAnimationListener(AWordGameActivity _activity) {
	activity = _activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
	// fillAfter is not set, so after the fade the overlay draws at its own alpha again unless
	// something else hides it.
	AlphaAnimation blinkanimation = new AlphaAnimation(1, 0);
	blinkanimation.setDuration(400);
	blinkanimation.setInterpolator(new DecelerateInterpolator());
	AWordGameActivity.getErrorOverlay(activity).startAnimation(blinkanimation);
		
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
