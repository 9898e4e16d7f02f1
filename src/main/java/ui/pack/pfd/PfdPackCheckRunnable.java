/*
 * When run, checks whether the application reports a download for the stored pack id and stops
 * that download if so. Otherwise nothing happens.
 */
package ui.pack.pfd;

import com.brirelin.template.ftclike.FTCGameLikeLevelPackActivity;

public class PfdPackCheckRunnable implements Runnable {
    public final FTCGameLikeLevelPackActivity activity;
    public final String packId;

    public PfdPackCheckRunnable(FTCGameLikeLevelPackActivity activity, String packId) {
        this.activity = activity;
        this.packId = packId;
    }

    @Override
    public void run() {
        if (this.activity.getSimpleApplication().hasDownload(this.packId)) {
            this.activity.getSimpleApplication().stopDownload(this.packId);
        }
    }
}
