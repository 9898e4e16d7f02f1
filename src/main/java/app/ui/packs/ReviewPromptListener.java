package app.ui.packs;

import android.view.View;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeMainActivity;

public class ReviewPromptListener implements View.OnClickListener
{
    public final FTDSmi2LikeMainActivity activity;
    
    public ReviewPromptListener(final FTDSmi2LikeMainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        FTDSmi2LikeMainActivity.nextCounterValue (this.activity);
        
        // Enabled once the view has been tapped 17 times
        if (FTDSmi2LikeMainActivity.getCounter (this.activity) >= 17)
        {
            this.activity.getSimpleApplication().setSecretModeEnabled (true);
        }
    }
}
