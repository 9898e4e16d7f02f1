/*
 * Runnable that passes its stored list of level indices to the levels activity's
 * onLevelIndicesChanged; the list is held by reference, not copied.
 */
package app.ui.handlers;

import com.brirelin.template.ftclike.ftd3like.FTD3LikeLevelsActivity;

import java.util.List;

public class RefreshLevelsRunnable implements Runnable
{
    public final FTD3LikeLevelsActivity activity;
    public final List<Integer> levelIndices;
    
    public RefreshLevelsRunnable(FTD3LikeLevelsActivity activity, List<Integer> levelIndices)
    {
        this.activity = activity;
        this.levelIndices = levelIndices;
    }
    
    @Override
    public void run()
    {
        this.activity.onLevelIndicesChanged(this.levelIndices);
    }
}
