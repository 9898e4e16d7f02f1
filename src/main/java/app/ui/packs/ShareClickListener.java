/*
 * Share button handler. It logs an analytics event, builds a share message from the current round,
 * the app name and a store link, and opens the system chooser for apps that accept plain text.
 */
package app.ui.packs;

import android.content.Intent;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.bravaren.template.TemplateApplication;
import com.brirelin.common.R;
import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public class ShareClickListener implements View.OnClickListener
{
    public final FTCGameLikeMainActivity activity;
    
    public ShareClickListener(final FTCGameLikeMainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        FlurryAgent.logEvent ("Share Button Menu");
        
        // The round is zero-based, so it is shown plus one: round 0 appears as 1 in the message.
        // The store link is built from the app's package name and follows the formatted text after
        // a space.
        String shareText = String.format (this.activity.getString(R.string.packview_share_text), TemplateApplication.instance.getCurrentRound() + 1, TemplateApplication.instance.getAppName()) + " " + "https://play.google.com/store/apps/details?id=" + TemplateApplication.instance.getPackageName();
        Intent intent = new Intent (Intent.ACTION_SEND);
        intent.setType ("text/plain");
        intent.putExtra (Intent.EXTRA_TEXT, shareText);
        this.activity.startActivity (Intent.createChooser (intent, this.activity.getString(R.string.packview_share)));
    }
}
