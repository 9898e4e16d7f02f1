/*
 * Click handler that opens the settings activity with a plain explicit intent; unlike
 * OpenHomeListener it sets no flags, so settings is pushed on top of the current stack.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.brirelin.template.ftclike.ftd3like.FTD3LikeMainActivity;
import com.brirelin.template.ftclike.ftd3like.FTD3LikeSettingsActivity;

public class OpenSettingsListener implements View.OnClickListener
{
    public final FTD3LikeMainActivity activity;
    
    public OpenSettingsListener(FTD3LikeMainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(this.activity.getActivity(), FTD3LikeSettingsActivity.class);
        this.activity.startActivity(intent);
    }
}
