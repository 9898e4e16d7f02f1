/*
 * Closes the main screen's hint overlay and clears its image reference. It then starts the play
 * activity only if the activity asked for the game to open on close.
 */
package app.ui.packs;

import android.content.Intent;
import android.view.View;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeMainActivity;

public class ResumeClickListener implements View.OnClickListener
{
    public final FTDSmi2LikeMainActivity activity;
    
    public ResumeClickListener(final FTDSmi2LikeMainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        this.activity.hintLayout.setVisibility (View.INVISIBLE);
        this.activity.hintImage.setImageBitmap (null);
        
        // When openGameOnClose is false, closing the hint simply leaves the main screen showing.
        if (this.activity.openGameOnClose)
        {
            Intent intent = new Intent (this.activity.getActivity(), this.activity.getPlayActivityClass());
            intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
        }
    }
}
