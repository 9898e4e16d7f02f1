/*
 * Click handler that opens the ad consent dialog through the game application, passing the
 * settings activity's underlying Activity.
 */
package app.ui.handlers;

import android.view.View;

import com.brirelin.template.ftclike.ftd3like.FTD3LikeSettingsActivity;

public class SettingsActionListener implements View.OnClickListener
{
    public final FTD3LikeSettingsActivity activity;
    
    public SettingsActionListener(FTD3LikeSettingsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        this.activity.getGameApp().callDialogAdConsent(this.activity.getActivity());
    }
}
