/*
 * Dialog handler that asks the application to choose one entry from its more-levels list,
 * registers a waiting reward for that package under the more-levels place id, then opens its store
 * page.
 */
package app.zallavio.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import ads.manager.RewardManager;

import com.brirelin.common.Constants;
import com.brirelin.common.storage.MoreLevelsInfo;
import com.brirelin.template.ftclike.FTCGameLikeActivity;
import com.brirelin.template.ftclike.FTCGameLikeApplication;

import java.util.List;

/** "Unlock more levels": opens the store page of a more-levels app not installed yet, with a waiting reward. */
public class MoreLevelsListener implements DialogInterface.OnClickListener {
	public final FTCGameLikeActivity activity;

	public MoreLevelsListener(FTCGameLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FTCGameLikeApplication app = activity.getGameApp();
		// Asked for one entry, so only index 0 is read; a null result ends the click with no
		// action.
		List<MoreLevelsInfo> infos = app.chooseMoreLevelsInfo(app.getMoreLevelsInfoList(), 1);
		if (infos == null) {
			return;
		}
		String packageId = infos.get(0).getPackageId();
		// Any exception from the reward step is swallowed, so the store page still opens.
		try {
			((RewardManager) app.getAdManager().getRewardManager()).addWaitingReward(packageId, 0, null,
					Constants.AD_WHERE.MORE_LEVELS_LIST_BUTTON.getId());
		} catch (Exception e) {
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId)));
		} catch (Exception e) {
			// The package id is logged when no app can open the store link.
			Log.e("varrav_tmplt_old", "MoreLevelsListener bad packageId:" + packageId);
		}
	}
}
