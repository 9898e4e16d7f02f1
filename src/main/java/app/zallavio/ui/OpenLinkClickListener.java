/*
 * Opens a fixed URL in whatever app handles ACTION_VIEW when a view is clicked.
 */
package app.zallavio.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public class OpenLinkClickListener implements android.view.View.OnClickListener {
	public final FTCGameLikeMainActivity activity;
	public final String url;
	
	public OpenLinkClickListener(FTCGameLikeMainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}
	
	@Override
	public void onClick(View v) {
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(browserIntent);
		} catch (Exception e) {
			Log.e("varrav_tmplt_old", "FTCGameLikeMainActivity manageNotice bad link:" + url);
		}
	}
}
