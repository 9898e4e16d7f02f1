/*
 * On click, logs a Flurry event and builds the share text from the share_text format, the next
 * round number and the app name. It appends a Play Store link to this package and opens a chooser
 * for a plain-text ACTION_SEND.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ABaseGameActivity;
import com.fensatix.finddiffssmi6.R;

public class ShareClickListener implements View.OnClickListener {
	public final ABaseGameActivity activity;

	public ShareClickListener(ABaseGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FlurryAgent.logEvent("Share Button");
		// The round is shown one-based, so current round 4 appears as 5.
		String shareText = String.format(
				this.activity.getString(R.string.share_text),
				TemplateApplication.instance.getCurrentRound() + 1,
				TemplateApplication.instance.getAppName()
		) + " https://play.google.com/store/apps/details?id=" + TemplateApplication.instance.getPackageName();
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		this.activity.startActivity(Intent.createChooser(sharingIntent, this.activity.getString(R.string.share_title)));
	}
}
