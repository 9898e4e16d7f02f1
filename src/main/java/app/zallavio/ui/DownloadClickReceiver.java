/*
 * Broadcast receiver that starts the application's level activity from the application context on
 * every broadcast it gets; the intent content is not read.
 */
package app.zallavio.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirelin.template.ftclike.FTCGameLikeApplication;

public class DownloadClickReceiver extends BroadcastReceiver {
	public final FTCGameLikeApplication app;

	public DownloadClickReceiver(final FTCGameLikeApplication app) {
		this.app = app;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// a tap on the download notification opens the pack list
		Intent packsIntent = new Intent(app, app.getLevelActivityClass());
		// NEW_TASK is required when starting an activity from a non-activity context; CLEAR_TOP
		// reuses an instance already in the task, and setFlags replaces any flags set earlier.
		packsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		app.startActivity(packsIntent);
	}
}
