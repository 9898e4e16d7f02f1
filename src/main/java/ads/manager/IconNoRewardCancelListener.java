/*
 * Handles the negative button of a non-rewarded promo dialog that shows a bundled icon, by logging
 * a "clickNo" statistic for the package.
 */
package ads.manager;

import android.content.DialogInterface;

public class IconNoRewardCancelListener implements DialogInterface.OnClickListener {
    public final SelfPromoManager owner;
    public final String packageId;

    public IconNoRewardCancelListener(final SelfPromoManager _owner, final String _packageId) {
        this.owner = _owner;
        this.packageId = _packageId;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        SelfPromoManager.reportPromoClick(owner, false, this.packageId, false);
        // The cancel action is optional, and a null action is simply skipped.
        if (SelfPromoManager.getCancelAction(this.owner) != null) {
            // run cancel action
            SelfPromoManager.getCancelAction(this.owner).run();
        }
    }
}
