/*
 * On click, records the event name and flag through setAuthorLinksFrom, then opens url in a
 * viewing activity.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brirelin.template.ABaseGameActivity;

public class OpenUrlClickListener implements android.view.View.OnClickListener {

    public final ABaseGameActivity activity;
    public final String url;
    public final String eventName;
    public final boolean eventFlag;

    public OpenUrlClickListener(ABaseGameActivity _activity, String _eventName, boolean _eventFlag, String _url) {
	activity = _activity;
	url = _url;
	eventName = _eventName;
	eventFlag = _eventFlag;
    }

    @Override
    public void onClick(View v) {
	// The record is made before the launch, so it happens even when the launch fails.
	ABaseGameActivity.setAuthorLinksFrom(activity, eventName, eventFlag);
	try {
	    // Any exception from parsing or launching is swallowed silently.
	    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	} catch (Exception e) {
	}
    }
}
