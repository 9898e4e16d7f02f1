/*
 * Counts taps on the main screen title in the activity's titleTapCount counter. From the
 * seventeenth tap onward, each tap sets the application's force-download flag to true.
 */
package app.ui.packs;

import android.view.View;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public class TitleTapListener implements View.OnClickListener
{
    public final FTCGameLikeMainActivity activity;
    
    public TitleTapListener(final FTCGameLikeMainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        this.activity.titleTapCount++;
        
        // Enabled once the view has been tapped 17 times
        if (this.activity.titleTapCount >= 17)
        {
            this.activity.getSimpleApplication().setForceDownload (true);
        }
    }
}
