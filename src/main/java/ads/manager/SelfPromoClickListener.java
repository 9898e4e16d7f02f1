/*
 * Handles a tap on a self-promo banner. It records a waiting reward for the promoted package with
 * no title, tagged with the id of the manager's adWhere, then opens that package's store page.
 */
package ads.manager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.coins.RewardMarker;
import com.brirelin.common.ads.storage.v2.AdSelfPromoBannerPart;

public class SelfPromoClickListener implements View.OnClickListener
{
	private final BannerManager manager;
	private final AdSelfPromoBannerPart promo;
	
	public SelfPromoClickListener(BannerManager manager, AdSelfPromoBannerPart promo)
	{
		this.manager = manager;
		this.promo = promo;
	}		
	
	@Override
	public void onClick(View v)
	{
		RewardMarker rMarker = BannerManager.getAdManager(manager).getRewardManager();
		((RewardManager) rMarker).addWaitingReward(promo.getPackageId(), promo.getReward(), null, BannerManager.getAdWhere(manager).getId());
		// Opening the store can fail, for example with no store app installed. The error is
		// printed, and the reward stays recorded.
		try
		{
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + promo.getPackageId()));
			BannerManager.getActivity(manager).startActivity(goToMarket);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}	
	
}
