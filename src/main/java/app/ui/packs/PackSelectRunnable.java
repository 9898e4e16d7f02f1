/*
 * For a pack that is already purchased, replays the download-complete handling with the pack's
 * stored download info, so the application processes it as if the file had just arrived. Packs not
 * purchased are ignored.
 */
package app.ui.packs;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeLevelPacksActivity;

public class PackSelectRunnable implements Runnable
{
    public final FTDSmi2LikeLevelPacksActivity activity;
    public final String packId;
    
    public PackSelectRunnable(final FTDSmi2LikeLevelPacksActivity activity, final String packId)
    {
        this.activity = activity;
        this.packId = packId;
    }
    
    @Override
    public void run()
    {
        if (this.activity.getSimpleApplication().isPackPurchased (this.packId))
        {
            this.activity.getSimpleApplication().onFileDownloaded (this.activity.getSimpleApplication().getDownloadInfo (this.packId));
        }
    }
}
