/*
 * Click handler that opens the application's store URL with an ACTION_VIEW intent.
 */
package app.core.levelpack.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public class FooterClickListener implements View.OnClickListener {
	public final FTCGameLikeMainActivity activity;

	public FooterClickListener(FTCGameLikeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String url = activity.getSimpleApplication().getStoreUrl();
		// Any exception while starting the view, such as no app handling the link, is caught and
		// the URL is logged as an error.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			Log.e("varrav_tmplt_old", "FTCGameLikeMainActivity logo bad link:" + url);
		}
	}
}
