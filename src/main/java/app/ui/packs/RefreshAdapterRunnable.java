/*
 * Rebuilds the level pack screen's data and redraws its list.
 */
package app.ui.packs;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeLevelPacksActivity;

public class RefreshAdapterRunnable implements Runnable
{
    public final FTDSmi2LikeLevelPacksActivity activity;
    
    public RefreshAdapterRunnable(final FTDSmi2LikeLevelPacksActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        // The packs are reloaded before the adapter returned by createAdapter is notified, so its
        // rows read the new lists.
        this.activity.reloadLevelPacks();
        this.activity.createAdapter().notifyDataSetChanged();
    }
}
