package app.dialog;

import android.view.View;
import android.widget.Toast;

import com.brirelin.template.AppsForCoinsActivity;

public class RewardedVideoClickListener implements android.view.View.OnClickListener {

    public final AppsForCoinsActivity activity;

    public RewardedVideoClickListener(AppsForCoinsActivity _activity) {
	activity = _activity;
    }

    @Override
    public void onClick(View v) {
	try {
	    boolean isNetworkUnavailable = !(activity.getSimpleApplication().isNetworkAvailable());

	    if (isNetworkUnavailable) {
		Toast.makeText(activity, activity.getString(2131493040), Toast.LENGTH_LONG).show();
	    } else if (activity.getSimpleApplication().getCoins() >= activity.getSimpleApplication().getCoinLimit(0)) {
		Toast.makeText(activity, activity.getString(2131493107), Toast.LENGTH_LONG).show();
	    } else {
		try {
		    if (!AppsForCoinsActivity.getInterstitialManager(activity).isReadyToShowRewarded()) {
			Toast.makeText(activity, activity.getString(2131493109), Toast.LENGTH_LONG).show();
		    }
		} catch (Exception e) {
		}
		AppsForCoinsActivity.getInterstitialManager(activity).callRewardedVideo(0);
	    }
	} catch (Exception e) {
	}
    }

}
