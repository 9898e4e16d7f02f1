/*
 * Runnable that refreshes the levels activity's rounds through the static refreshRounds, then
 * creates an adapter and notifies it that the data changed.
 */
package app.ui.handlers;

import com.brirelin.template.ftclike.ftd3like.FTD3LikeLevelsActivity;

public class ReloadLevelsRunnable implements Runnable
{
    public final FTD3LikeLevelsActivity activity;
    
    public ReloadLevelsRunnable(FTD3LikeLevelsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        FTD3LikeLevelsActivity.refreshRounds(this.activity);
        this.activity.createAdapter().notifyDataSetChanged();
    }
}
