/*
 * Handles the continue click after a round: it hides the overlay, clears the root layout if there
 * is one, logs the round and calls onRoundComplete. When ads can be shown, it loads the current
 * round and may then show an unlock or promo dialog. Otherwise it loads the level whose number is
 * the size of the level set.
 */
package app.dialog;

import android.view.View;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.Constants;
import com.brirelin.template.ABaseGameActivity;
import app.ui.EventLogger;


public class RoundCompleteClickListener implements View.OnClickListener {

	public final ABaseGameActivity activity;

	public RoundCompleteClickListener(ABaseGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.overlayView.setVisibility(View.INVISIBLE);
		if (this.activity.rootLayout != null) {
			this.activity.rootLayout.removeAllViews();
		}
		EventLogger.logEvent("Round complete", "" + TemplateApplication.instance.getCurrentRound(), "Game");
		TemplateApplication.instance.onRoundComplete();
		if (this.activity.canShowAds()) {
			try {
				// Any exception from the privacy event is ignored, so the level still loads below.
				if (this.activity.getGameApp().isSelfPromoEnabled()) {
					this.activity
							.getGameApp()
							.getAdManager()
							.privacyEvent(
									Constants.PrivacyEvent.CONTINUE_PRESSED,
									this.activity.getGameApp().getRewardVideoCount()
							);
				}
			} catch (Exception ignored) {
			}
			ABaseGameActivity.loadLevelFrom(activity, TemplateApplication.instance.getCurrentRound(), false);
			// The unlock dialog takes priority; the promo check runs only when the unlock
			// condition is false.
			if (this.activity.getGameApp().isDebugFeatureEnabled() &&
					TemplateApplication.instance.getRateCounter() == this.activity.getGameApp().getDailyRewardLimit()
			) {
				ABaseGameActivity.showUnlockDialogFor(activity);
			} else if (this.activity.getGameApp().getIngamePromoDlgType() != Constants.IngamePromoDlgType.NONE) {
				int level = TemplateApplication.instance.getCurrentRound();
				// For example, with 10 levels per pack the promo shows at rounds 9, 19, 29 and so
				// on, never at 3 or below.
				if (level > 3 && (level + 1) % this.activity.getGameApp().getLevelsPerPack() == 0) {
					ABaseGameActivity.showPromoDialog(activity);
				}
			}
		} else {
			ABaseGameActivity.loadLevelFrom(activity, this.activity.levelSet.items.size(), false);
		}
	}
}
