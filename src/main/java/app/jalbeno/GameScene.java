/*
 * Owns the scene loop, which init creates, and creating it starts its thread; reset and
 * onActiveChanged do nothing.
 */
package app.jalbeno;

import android.util.Log;

import com.fensatix.finddiffssmi6.FTDActivity;

public class GameScene {
    public SceneLoopThread logic;

    public void init(FTDActivity main) {

        Log.d("ftd6 log:","GameScene init");
        logic = new SceneLoopThread(main, this);
    }

    public void reset() {
    }

    public void onActiveChanged(boolean active) {
    }
}
