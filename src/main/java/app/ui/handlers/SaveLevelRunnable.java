/*
 * Runnable that rebuilds the level id from pack id and level number, looks up its download record
 * and feeds it to onFileDownloaded, the same call the download-complete receiver makes after a
 * successful download.
 */
package app.ui.handlers;

import com.brirelin.template.ftclike.ftd3like.FTD3LikeApplication;
import com.brirelin.template.ftclike.ftd3like.FTD3LikeLevelsActivity;

/**
 * Tries again to unpack a level whose download is recorded but not extracted.
 */
public class SaveLevelRunnable implements Runnable
{
    public final FTD3LikeLevelsActivity activity;
    public final String packId;
    public final int level;
    
    public SaveLevelRunnable(FTD3LikeLevelsActivity activity, String packId, int level)
    {
        this.activity = activity;
        this.packId = packId;
        this.level = level;
    }
    
    @Override
    public void run()
    {
        FTD3LikeApplication application = this.activity.getSimpleApplication();
        application.onFileDownloaded(application.getDownloadInfo(application.makeLevelId(this.packId, this.level)));
    }
}
