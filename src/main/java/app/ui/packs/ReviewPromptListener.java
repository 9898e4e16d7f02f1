package app.ui.packs;

import android.view.View;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public class ReviewPromptListener implements View.OnClickListener
{
    public final FTCGameLikeMainActivity activity;
    
    public ReviewPromptListener(final FTCGameLikeMainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        this.activity.unusedCounter++;
        
        // Enabled once the view has been tapped 17 times
        if (this.activity.unusedCounter >= 17)
        {
            this.activity.getSimpleApplication().setForceDownload (true);
        }
    }
}
