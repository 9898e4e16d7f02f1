/*
 * Dialog-button variant using a passed-in manager. With a network, it warns if the video is not
 * ready and then calls callRewardedVideo(1) either way. Without one, it shows a no-network toast.
 * It does no coin-limit check, and all exceptions are swallowed.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import com.brirelin.common.advar.mobile.IInterstitialManager;
import com.brirelin.template.ABaseGameActivity;
import com.fensatix.finddiffssmi6.R;

public class RewardedVideoDialogListener implements android.content.DialogInterface.OnClickListener {

    public final ABaseGameActivity activity;
    public final IInterstitialManager rewardedManager;

    public RewardedVideoDialogListener(ABaseGameActivity _activity, IInterstitialManager _rewardedManager) {
	activity = _activity;
	rewardedManager = _rewardedManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	try {
	    if (activity.getGameApp().isNetworkAvailable()) {
		try {
		    // Errors from the readiness check are swallowed separately, so the video call below
		    // still runs.
		    if (!rewardedManager.isReadyToShowRewarded()) {
			Toast.makeText(activity, activity.getString(R.string.video_not_ready), Toast.LENGTH_LONG).show();
		    }
		} catch (Exception e) {
		}
		rewardedManager.callRewardedVideo(1);
	    } else {
		Toast.makeText(activity, activity.getString(R.string.no_network), Toast.LENGTH_LONG).show();
	    }
	} catch (Exception e) {
	}
    }

}
