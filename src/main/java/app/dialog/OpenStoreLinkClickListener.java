package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brirelin.template.ABaseGameActivity;

public class OpenStoreLinkClickListener implements View.OnClickListener {
	public final ABaseGameActivity activity;
	public final String tag;
	public final boolean flag;
	public final String url;

	public OpenStoreLinkClickListener(ABaseGameActivity activity, String tag, boolean flag, String url) {
		this.activity = activity;
		this.tag = tag;
		this.flag = flag;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		ABaseGameActivity.setAuthorLinksFrom(activity, tag, flag);
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception ignored) {
		}
	}
}
