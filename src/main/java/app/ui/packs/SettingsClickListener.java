/*
 * Opens FTD3LikeSettingsActivity from the main screen with a plain intent. It adds none of the
 * task or clear-top flags that the play buttons use.
 */
package app.ui.packs;

import android.content.Intent;
import android.view.View;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeMainActivity;
import com.brirelin.template.ftclike.ftd3like.FTD3LikeSettingsActivity;

public class SettingsClickListener implements View.OnClickListener
{
    public final FTDSmi2LikeMainActivity activity;
    
    public SettingsClickListener(final FTDSmi2LikeMainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent (this.activity.getActivity(), FTD3LikeSettingsActivity.class);
        this.activity.startActivity(intent);
    }
}
