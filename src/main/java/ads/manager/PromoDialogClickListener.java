/*
 * Handles a click on any button this listener is attached to in a promo dialog. It reports the
 * click with a final true flag, records a waiting reward, opens the store page for the package,
 * and finally runs the manager's install action.
 */
package ads.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.coins.RewardMarker;

public class PromoDialogClickListener implements DialogInterface.OnClickListener
{
	private final SelfPromoManager host;
	private final String rewardTitle;
	private final String fallbackTitle;
	private final String packageId;
	private final int rewardAmount;
	
	public PromoDialogClickListener(final SelfPromoManager host, final String packageId, final int rewardAmount, 
			final String rewardTitle, final String fallbackTitle)
	{
		this.host = host;
		this.packageId = packageId;
		this.rewardAmount = rewardAmount;
		this.rewardTitle = rewardTitle;
		this.fallbackTitle = fallbackTitle;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		SelfPromoManager.reportPromoClick(host, true, packageId, true);
		RewardMarker rMarker = SelfPromoManager.getAdManager(host).getRewardManager();
		String title = rewardTitle;
		// A null reward title falls back to the other title.
		if (title == null) title = fallbackTitle;
		((RewardManager) rMarker).addWaitingReward(packageId, rewardAmount, title, SelfPromoManager.getAdWhere(host).getId());
		try
		{
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId));
			SelfPromoManager.getActivity(host).startActivity(goToMarket);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

        if (SelfPromoManager.getInstallAction(host) != null) SelfPromoManager.getInstallAction(host).run();
	}		

}
