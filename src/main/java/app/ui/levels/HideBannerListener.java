/*
 * Hides the levels screen's hint overlay and clears its image reference, then opens the level pack
 * screen.
 */
package app.ui.levels;

import android.view.View;

import com.brirelin.template.ftclike.ftdexg3like.FTDExg3LikeLevelsActivity;

public class HideBannerListener implements View.OnClickListener
{
    public final FTDExg3LikeLevelsActivity activity;
    
    public HideBannerListener(FTDExg3LikeLevelsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        this.activity.hintLayout.setVisibility (View.INVISIBLE);
        this.activity.hintImage.setImageBitmap (null);
        this.activity.openLevelPackScreen();
    }
}
