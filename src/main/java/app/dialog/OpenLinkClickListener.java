/*
 * On click, records the author name and app-id flag on the activity through setAuthorLinksFrom,
 * then opens the stored URL with an ACTION_VIEW intent.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brirelin.template.ABaseGameActivity;

public class OpenLinkClickListener implements View.OnClickListener {
	public final ABaseGameActivity activity;
	public final String authorName;
	public final boolean isAppId;
	public final String url;

	public OpenLinkClickListener(ABaseGameActivity activity, String authorName, boolean isAppId, String url) {
		this.activity = activity;
		this.authorName = authorName;
		this.isAppId = isAppId;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		ABaseGameActivity.setAuthorLinksFrom(activity, authorName, isAppId);
		// Any failure to parse or launch, such as no app being able to handle the URL, is silently
		// dropped.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception ignored) {
		}
	}
}
