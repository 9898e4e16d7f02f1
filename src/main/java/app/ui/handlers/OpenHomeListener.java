/*
 * Click handler that goes from the main activity to its levels activity.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import com.brirelin.template.ftclike.ftd3like.FTD3LikeMainActivity;

public class OpenHomeListener implements View.OnClickListener
{
    public final FTD3LikeMainActivity activity;
    
    public OpenHomeListener(FTD3LikeMainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(this.activity.getActivity(), this.activity.getLevelsActivityClass());
        // NEW_TASK with CLEAR_TOP: an existing levels activity in the task is brought forward and
        // the screens above it are finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }
}
