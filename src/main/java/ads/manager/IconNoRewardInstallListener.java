/*
 * Handles the positive button of a non-rewarded promo dialog with a bundled icon. It logs a
 * "clickYes" statistic, records a waiting reward of zero for the package, opens the package's
 * store page, then runs the owner's optional install action. Owner state is read through
 * SelfPromoManager's static accessors.
 */
package ads.manager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.coins.RewardMarker;

public class IconNoRewardInstallListener implements DialogInterface.OnClickListener {
    public final SelfPromoManager owner;
    public final String packageId;
    public final String name;
    public final String title;

    public IconNoRewardInstallListener(final SelfPromoManager _owner, final String _packageId, final String _name, final String _title) {
        this.owner = _owner;
        this.packageId = _packageId;
        this.name = _name;
        this.title = _title;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        SelfPromoManager.reportPromoClick(this.owner, false, this.packageId, true);
        // The cast requires the reward manager to be a RewardManager. The label stored is name, or
        // title only when name is null.
        RewardMarker rewardManager = SelfPromoManager.getAdManager(owner).getRewardManager();
        ((RewardManager)rewardManager).addWaitingReward(
                this.packageId,
                0,
                (this.name!=null)? this.name : title,
                SelfPromoManager.getAdWhere(this.owner).getId()
        );

        // A failed launch, such as no store app or a null activity after onDestroy, is only
        // logged, so the install action still runs.
        try {
            SelfPromoManager.getActivity(this.owner).startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + this.packageId)));

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (SelfPromoManager.getInstallAction(this.owner) != null) {
            // run install action
            SelfPromoManager.getInstallAction(this.owner).run();
        }
    }
}
