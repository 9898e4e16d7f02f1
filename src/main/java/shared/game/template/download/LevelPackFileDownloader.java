package shared.game.template.download;

import b.b.a.a.e.f_2;
import b.b.a.a.v;

import com.brirelin.template.ftclike.FTCGameLikeApplication;

/** Downloads level pack zips through the Netroid queue, parallelTaskCount at a time. */
public class LevelPackFileDownloader extends f_2 {

    public LevelPackFileDownloader(FTCGameLikeApplication application, v queue, int parallelTaskCount) {
        super(queue, parallelTaskCount);
    }
}
