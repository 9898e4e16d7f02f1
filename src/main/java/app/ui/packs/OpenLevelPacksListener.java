/*
 * Level packs button handler. It starts the level activity class supplied by the game application,
 * with CLEAR_TOP so that an existing instance in the back stack is reused and the activities above
 * it are closed.
 */
package app.ui.packs;

import android.content.Intent;
import android.view.View;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeActivity;

public class OpenLevelPacksListener implements View.OnClickListener
{
    public final FTDSmi2LikeActivity activity;
    
    public OpenLevelPacksListener(FTDSmi2LikeActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(this.activity.getActivity(), this.activity.getGameApp().getLevelActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }
}
