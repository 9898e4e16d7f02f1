/*
 * Handles a tap on a new-version notice: it registers a pending reward for the given package with
 * the reward manager, then opens the package's store page through a market URI.
 */
package app.jalbeno;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import ads.manager.RewardManager;

import com.fensatix.finddiffssmi6.FTDActivity;
import com.brirelin.common.Constants;

public class NewVersionClickListener implements View.OnClickListener {

    public final FTDActivity activity;
    public final String newVerId;

    public NewVersionClickListener(FTDActivity activity, String newVerId) {
        this.activity = activity;
        this.newVerId = newVerId;
    }

    @Override
    public void onClick(View v) {
        // Each step has its own try block, so a failure to register the reward still lets the
        // store page open.
        try {
            ((RewardManager) activity.getGameApp().getAdManager().getRewardManager()).addWaitingReward(newVerId, 0, null, Constants.AD_WHERE.NEW_VER_NOTICE.getId());
        } catch (Exception e) {
            Log.e("ftd6 log:","FTDActivity manageCommingSoon cannot waitForReward newVerId:" + newVerId + " e: " + e);
        }

        try {
            // Throws when no app handles market URIs; that is caught and logged.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + newVerId)));
        } catch (Exception e) {
            Log.e("ftd6 log:","FTDActivity manageCommingSoon cannot startActivity newVerId:" + newVerId + " e: " + e);
        }
    }
}
