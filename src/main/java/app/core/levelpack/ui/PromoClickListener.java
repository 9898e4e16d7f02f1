/*
 * Click handler bound to one activity and one promo entry; a click sends the promo's package id,
 * 0, null and the main-menu-banner place id to the reward manager, then opens the store page for
 * that package.
 */
package app.core.levelpack.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ads.manager.RewardManager;

import com.brirelin.common.Constants;
import com.brirelin.common.storage.PromoMessage;
import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

/**
 * Commercial promo message of the menu notice: marks the promoted app for a reward and opens its store page.
 */
public class PromoClickListener implements View.OnClickListener {
	public final FTCGameLikeMainActivity activity;
	public final PromoMessage promo;

	public PromoClickListener(FTCGameLikeMainActivity activity, PromoMessage promo) {
		this.activity = activity;
		this.promo = promo;
	}

	@Override
	public void onClick(View v) {
		((RewardManager) activity.getSimpleApplication().getAdManager().getRewardManager()).addWaitingReward(promo.getPackageId(), 0, null, Constants.AD_WHERE.MAIN_MENU_BANNER.getId());
		// The reward is registered before this block, so it stays waiting even when no app can
		// open the store link; that failure is only printed.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + promo.getPackageId())));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
