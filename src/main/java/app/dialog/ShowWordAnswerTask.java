/*
 * Shows the result of a solved word level. It may pass the hint count to addCoins, fades the
 * overlay in over 400 ms and puts the full answer in the title. It fills the notice text and shows
 * the next button, then marks the level solved and saves state.
 */
package app.dialog;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.AWordGameActivity;
import com.fensatix.finddiffssmi6.R;

public class ShowWordAnswerTask implements Runnable {
	public final AWordGameActivity activity;

	public ShowWordAnswerTask(AWordGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Coins change only when penalty-free mode is not both enabled and available; in that case
		// the notice below shows 0 with the without-penalty text.
		if (!TemplateApplication.instance.isPenaltyFreeEnabled() || !TemplateApplication.instance.isPenaltyFreeAvailable()) {
			TemplateApplication.instance.addCoins(this.activity.hintCount);
		}
		Animation anim = new AlphaAnimation(0.0F, 1.0F);
		anim.setDuration(400);
		this.activity.overlayView.setVisibility(View.VISIBLE);
		this.activity.overlayView.startAnimation(anim);
		AWordGameActivity.getTitleView(this.activity).setText(this.activity.currentLevel.getAnswer());
		// Otherwise the notice shows the raw hint count, for example "3".
		if (TemplateApplication.instance.isPenaltyFreeEnabled() && TemplateApplication.instance.isPenaltyFreeAvailable()) {
			this.activity.adNoticeText.setText("0\n(" + this.activity.getString(R.string.without_penalty) + ")");
		} else {
			this.activity.adNoticeText.setText(String.valueOf(this.activity.hintCount));
		}
		this.activity.nextView.setVisibility(View.VISIBLE);
		TemplateApplication.instance.markLevelSolved();
		TemplateApplication.instance.saveState();
	}
}
