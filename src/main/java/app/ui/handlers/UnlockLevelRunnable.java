/*
 * Runnable that starts the download of a single level: it wraps the level number in a new
 * one-element list, since startDownload takes a list, and passes it with the pack id.
 */
package app.ui.handlers;

import com.brirelin.template.ftclike.ftd3like.FTD3LikeLevelsActivity;

import java.util.ArrayList;
import java.util.List;

public class UnlockLevelRunnable implements Runnable
{
    public final FTD3LikeLevelsActivity activity;
    public final int level;
    public final String packId;
    
    public UnlockLevelRunnable(FTD3LikeLevelsActivity activity, int level, String packId)
    {
        this.activity = activity;
        this.level = level;
        this.packId = packId;
    }
    
    @Override
    public void run()
    {
        List<Integer> levels = new ArrayList<Integer>();
        levels.add(this.level);
        this.activity.startDownload(this.packId, levels);
    }
}
