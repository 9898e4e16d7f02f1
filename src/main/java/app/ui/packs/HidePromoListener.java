/*
 * Hides the pack screen's hint overlay and clears its image reference, then starts the level
 * activity.
 */
package app.ui.packs;

import android.view.View;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeLevelPacksActivity;

public class HidePromoListener implements View.OnClickListener
{
    public final FTDSmi2LikeLevelPacksActivity activity;
    
    public HidePromoListener(FTDSmi2LikeLevelPacksActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        this.activity.hintLayout.setVisibility(View.INVISIBLE);
        this.activity.hintImage.setImageBitmap(null);
        this.activity.startLevelActivity();
    }
}
