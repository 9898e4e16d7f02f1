/*
 * Click handler that flips the statistics setting: it reads getStatisticsEnabled and passes the
 * negated value to setOptionEnabled, so true becomes false.
 */
package app.ui.handlers;

import android.view.View;

import com.brirelin.template.ftclike.ftd3like.FTD3LikeSettingsActivity;

public class ToggleSettingListener implements View.OnClickListener
{
    public final FTD3LikeSettingsActivity activity;
    
    public ToggleSettingListener(FTD3LikeSettingsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        this.activity.setOptionEnabled(!this.activity.getGameApp().getStatisticsEnabled());
    }
}
