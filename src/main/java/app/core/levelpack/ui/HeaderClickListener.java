package app.core.levelpack.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public class HeaderClickListener implements View.OnClickListener {
	public final FTCGameLikeMainActivity activity;

	public HeaderClickListener(FTCGameLikeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String packageId = activity.getSimpleApplication().getPackageId();
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId)));
		} catch (Exception e) {
			Log.e("varrav_tmplt_old", "FTCGameLikeMainActivity header cannot open market:" + packageId);
		}
	}
}
