package shared.game.template.download;

import com.vincestyling.netroid.RequestQueue;
import com.vincestyling.netroid.toolbox.FileDownloader;

import com.brirelin.template.ftclike.FTCGameLikeApplication;

/** Downloads level pack zips through the Netroid queue, parallelTaskCount at a time. */
public class LevelPackFileDownloader extends FileDownloader {

    /**
     * The application argument goes no further; only the queue and the limit on concurrent
     * downloads reach Netroid's FileDownloader.
     */
    public LevelPackFileDownloader(FTCGameLikeApplication application, RequestQueue queue, int parallelTaskCount) {
        super(queue, parallelTaskCount);
    }
}
