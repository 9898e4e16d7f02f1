/*
 * Confirm action for buying a level pack. It resolves the pack's download source, starts the
 * download titled from the pack's title and description, and records the pack as purchased. It
 * then logs a PurchaseZallaVio analytics event and refreshes the list adapter. Any exception in
 * these steps is logged and shown as a short download-failed toast.
 */
package app.zallavio.ui;

import android.util.Log;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.brirelin.template.ftclike.FTCGameLikeApplication;
import com.brirelin.template.ftclike.FTCGameLikeLevelPackActivity;
import com.brirelin.template.ftclike.R;
import com.brirelin.template.zallavio.storage.LevelPack;

import java.util.HashMap;
import java.util.Map;

public class PackInfoDialogListener implements Runnable {
	public final FTCGameLikeLevelPackActivity activity;
	public final String levelPackId;
	public final LevelPack levelPack;
	public final String title;
	/**
	 * Shared by all instances and increased once per run; the value before the increase goes to
	 * getRequestDebugInfo.
	 */
	public static long requestCounter;

	public PackInfoDialogListener(final FTCGameLikeLevelPackActivity activity, final String levelPackId,
			final LevelPack levelPack, final String title) {
		this.activity = activity;
		this.levelPackId = levelPackId;
		this.levelPack = levelPack;
		this.title = title;
	}

	@Override
	public void run() {
		FTCGameLikeApplication app = activity.getSimpleApplication();
		try {
			FTCGameLikeApplication.UriResolver resolver = new FTCGameLikeApplication.UriResolver(levelPackId,
					app.getDownloadServerChooser(), app.getRequestDebugInfo(requestCounter++));
			app.startDownload(resolver, levelPackId, app.getLevelPackTitle(levelPack, levelPack.getDesc()));
			// setPurchased runs after startDownload, so if starting the download throws, the pack
			// is not marked purchased.
			app.setPurchased(levelPackId);

			Map<String, String> params = new HashMap<String, String>();
			params.put("zallaVioId", levelPackId);
			FlurryAgent.logEvent("PurchaseZallaVio", params);
			activity.createAdapter().notifyDataSetChanged();
		} catch (Exception e) {
			Log.e("varrav_tmplt_old", "cannot startDownload levelPackId:" + levelPackId + " e:" + e, e);
			Toast.makeText(activity.getActivity(), activity.getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
		}
	}
}
