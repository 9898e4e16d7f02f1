/*
 * Click handler for the rewarded-video button. The checks run in order: network available, coins
 * below the limit, then video readiness, each failing with a toast. The first two checks stop the
 * request; the readiness check only warns. Every exception is swallowed.
 */
package app.dialog;

import android.view.View;
import android.widget.Toast;

import com.brirelin.template.AppsForCoinsActivity;
import com.fensatix.finddiffssmi6.R;

public class RewardedVideoClickListener implements android.view.View.OnClickListener {

    public final AppsForCoinsActivity activity;

    public RewardedVideoClickListener(AppsForCoinsActivity _activity) {
	activity = _activity;
    }

    @Override
    public void onClick(View v) {
	try {
	    if (!activity.getSimpleApplication().isNetworkAvailable()) {
		Toast.makeText(activity, activity.getString(R.string.no_network), Toast.LENGTH_LONG).show();
	    } else if (activity.getSimpleApplication().getCoins() >= activity.getSimpleApplication().getCoinLimit(0)) {
		Toast.makeText(activity, activity.getString(R.string.coins_limit_reached), Toast.LENGTH_LONG).show();
	    } else {
		try {
		    // Its own try block means a failing readiness check still lets callRewardedVideo(0)
		    // run.
		    if (!AppsForCoinsActivity.getInterstitialManager(activity).isReadyToShowRewarded()) {
			Toast.makeText(activity, activity.getString(R.string.video_not_ready), Toast.LENGTH_LONG).show();
		    }
		} catch (Exception e) {
		}
		AppsForCoinsActivity.getInterstitialManager(activity).callRewardedVideo(0);
	    }
	} catch (Exception e) {
	}
    }

}
