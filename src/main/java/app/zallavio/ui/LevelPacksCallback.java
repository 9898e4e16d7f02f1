/*
 * Handles the level pack list response: the pre, in and cancel steps do nothing. postExecute
 * replaces the application's saved level packs only when none are saved or the activity reports
 * its cache expired.
 */
package app.zallavio.ui;

import android.util.Log;

import com.brirelin.common.rest.RestCallback;
import com.brirelin.template.ftclike.FTCGameLikeLevelPackActivity;
import com.brirelin.template.zallavio.storage.LevelPacks;

public class LevelPacksCallback implements RestCallback {
	public final FTCGameLikeLevelPackActivity activity;
	public LevelPacksCallback(final FTCGameLikeLevelPackActivity levelPackActivity) {
		this.activity = levelPackActivity;
	}
	
	@Override
	public void cancelExecute() {
		
	}

	@Override
	public void preExecute() {
		
	}

	@Override
	public String inExecute() {
		return null;
	}

	@Override
	public void postExecute(final String serverLevelPacksVersionStr) {
		// A null response is ignored, and the existing data stays as it is.
		if (serverLevelPacksVersionStr != null) {
			if ((activity.getSimpleApplication().getSavedLevelPacks() == null) ||
					activity.isCacheExpired()) {
				try {
					activity.getSimpleApplication().setSavedLevelPacks(
							activity.getSimpleApplication().getGson().fromJson(serverLevelPacksVersionStr, LevelPacks.class));
		            activity.lastFetchTime = System.currentTimeMillis();
				} catch (Exception e) {
					Log.e("varrav_tmplt_old", "getLevelPacks postExecute e:" + e +
							" response:" + serverLevelPacksVersionStr);
					return;
				}
				Log.d("varrav_tmplt_old",
						"getLevelPacks postExecute serverVersion:" +
								activity.getSimpleApplication().getSavedLevelPacks());
				activity.getSimpleApplication().saveLevelPacks();
				// refresh ui using the new data
				activity.createAdapter().notifyDataSetChanged();
			} else {
				// Otherwise the saved data is still fresh, so the response is only logged.
				Log.w("varrav_tmplt_old", "getLevelPacks already got:" + serverLevelPacksVersionStr + " vs " +
						activity.getSimpleApplication().getSavedLevelPacks());
			}
		}
	}
}
