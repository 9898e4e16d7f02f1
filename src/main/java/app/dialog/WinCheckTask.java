/*
 * Runs the win screen: it applies scale, may pass the hint count to addCoins, fades the overlay in
 * and fills the notice. It shows the next button at once, or after a delay through
 * ShowNextButtonTask. Outside replay it marks finished levels solved and saves. Finally it resets
 * the game and lets the banner manager react to the last interstitial type.
 */
package app.dialog;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.util.Log;

import com.brirelin.common.Constants;
import com.brirelin.template.ASimpleGameActivity;

import com.fensatix.finddiffssmi6.R;

public class WinCheckTask implements Runnable {
	public final ASimpleGameActivity activity;

	public WinCheckTask(ASimpleGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.applyScale();

		// When penalty-free mode is both enabled and available, the coin change is skipped and the
		// notice shows 0.
		if (!this.activity.getGameApp().isPenaltyFreeEnabled() || !this.activity.getGameApp().isPenaltyFreeAvailable()) {
			this.activity.getGameApp().addCoins(this.activity.hintCount);
		}

		Animation anim = new AlphaAnimation(0.0F, 1.0F);
		anim.setDuration(400);
		this.activity.overlayView.setVisibility(View.VISIBLE);
		this.activity.overlayView.startAnimation(anim);
		if (this.activity.getGameApp().isPenaltyFreeEnabled() && this.activity.getGameApp().isPenaltyFreeAvailable()) {
			this.activity.adNoticeText.setText("0\n(" + this.activity.getString(R.string.without_penalty) + ")");
		} else {
			this.activity.adNoticeText.setText(String.valueOf(this.activity.hintCount));
		}
		this.activity.nextView.setVisibility(View.INVISIBLE);
		int delay = this.activity.getNextButtonDelay();
		if (delay == 0) {
			this.activity.nextView.setVisibility(View.VISIBLE);
		}else {
			// When feature 100 can no longer be added, the wait is cut to a third by integer
			// division; for example, 2000 ms becomes 666.
			if (!this.activity.getGameApp().canAddFeature(100)) {
				delay = delay / 3;
			}
			this.activity.handler.postDelayed(new ShowNextButtonTask(this), delay);
		}
		if (!this.activity.getGameApp().isReplaying()) {
			if (this.activity.currentLevel.isFinished()) {
				this.activity.getGameApp().markLevelSolved();
			}
			this.activity.getGameApp().saveState();
		}
		try {
			ASimpleGameActivity.resetGame(this.activity);
			// A SELF_GAME last interstitial is passed on as null; any failure in the reset or
			// banner step is logged, not thrown.
			ASimpleGameActivity.getBannerManager(this.activity).manageBanner(
				(this.activity.interstitialManager.getLastInterstitialAdType() == Constants.AD_TYPE.SELF_GAME) ?
					null :
					this.activity.interstitialManager.getLastInterstitialAdType()
			);
		} catch (Exception e) {
			Log.e("studio_tmplt_old", "ASimpleGameActivity: cannot manageWinScreenBanner in testWin  e:" + e, e);
		}
	}
}
