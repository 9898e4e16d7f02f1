/*
 * Play button handler for the main screen. When self-promotion is on, it sends the ad manager a
 * play-button privacy event carrying the reward video count, then launches the play activity.
 */
package app.ui.packs;

import android.content.Intent;
import android.view.View;

import com.brirelin.common.Constants;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeMainActivity;

public class PlayClickListener implements View.OnClickListener
{
    public final FTDSmi2LikeMainActivity activity;
    
    public PlayClickListener(final FTDSmi2LikeMainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        // Errors from the promo check or the event report are swallowed, so they cannot prevent
        // the play activity from launching.
        try
        {
            if (this.activity.getSimpleApplication().isSelfPromoEnabled())
            {
                this.activity.getSimpleApplication().getAdManager().privacyEvent (Constants.PrivacyEvent.PLAY_BUTTON_PRESSED, this.activity.getSimpleApplication().getRewardVideoCount());
            }
        }
        catch (Exception e) {}

        Intent intent = new Intent (this.activity.getActivity(), this.activity.getPlayActivityClass());
        // CLEAR_TOP reuses an existing play activity in the back stack, closing whatever sits
        // above it, instead of pushing a second copy.
        intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }
}
