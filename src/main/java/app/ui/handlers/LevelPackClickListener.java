/*
 * Click handler that asks the levels activity for the level indices within maxLevelCount. It then
 * shows the activity's confirm dialog for extending the version, with those indices and a
 * localized title and message.
 */
package app.ui.handlers;

import android.view.View;

import com.brirelin.common.R;
import com.brirelin.template.ftclike.ftd3like.FTD3LikeLevelsActivity;

import java.util.List;

public class LevelPackClickListener implements View.OnClickListener
{
    public final FTD3LikeLevelsActivity activity;
    public final int maxLevelCount;
    
    public LevelPackClickListener(FTD3LikeLevelsActivity activity, int maxLevelCount)
    {
        this.activity = activity;
        this.maxLevelCount = maxLevelCount;
    }
    
    @Override
    public void onClick(View view)
    {
        // The indices are looked up again on each click, so they follow the current level state.
        List<Integer> levelIndices = this.activity.findLevelIndices(this.maxLevelCount);
        this.activity.showConfirmDialog(levelIndices,
                this.activity.getString(R.string.extend_version_title),
                this.activity.getString(R.string.level_pack_purchase_message_extend_version));
    }
}
