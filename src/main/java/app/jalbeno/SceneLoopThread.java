package app.jalbeno;

import android.util.Log;
import android.widget.ImageView;

import com.fensatix.finddiffssmi6.FTDActivity;
import com.brirelin.template.zallavio.storage.Round;

/**
 * Fixed-rate scene loop of about 20 ticks per second. It drives state changes and the hint blink.
 */
public class SceneLoopThread implements Runnable {
    public volatile boolean running = true;
    public Thread thread;
    /**
     * Volatile because it is written from UI-thread runnables and read by the loop thread.
     */
    public volatile int blinkCounter;
    public long lastTickTime = 0L;
    public boolean updating = false;
    public FTDActivity activity;

    public AppConstants.SceneState state;
    public int stateTimer;

    public SceneLoopThread(FTDActivity activity, GameScene scene) {
        this.activity = activity;

        // Set default scene state.
        setState(AppConstants.SceneState.SCENE_STATE_LOADING);
        updating = true;

        // Initialize thread.
        thread = new Thread(this);
        // The loop starts running while the constructor is still executing.
        thread.start();
    }

    /**
     * Updates the game scene's attributes based on the given state.
     * <pre>
     * STATE_LOADING - waits until the round index reaches 2, then restarts.
     * STATE_RESTARTING - counts the state timer down, then starts playing.
     * STATE_PLAYING - counts the hint blink down.
     * </pre>
     */
    public void updateState() {
        switch (state) {
            case SCENE_STATE_RESTARTING:
                stateTimer--;
                // The scene stays here while the left attacher is null, and the timer keeps going
                // below zero.
                if (stateTimer <= 0 && activity.getLeftAttacher() != null)	{
                    setState(AppConstants.SceneState.SCENE_STATE_PLAYING);
                }
                break;
            case SCENE_STATE_LOADING:
                // Waits for both images to load.
                if (activity.getLoadedImageCount() >= 2) {
                    setState(AppConstants.SceneState.SCENE_STATE_RESTARTING);
                }
                break;
            case SCENE_STATE_PLAYING:
                if (blinkCounter > 0)
                    blinkCounter--;
                break;
        }
    }

    @Override
    public void run() {
        // 50 ms per tick.
        long ticksPS = 1000 / 20;
        while (running) {
            try {
                long startTime = System.currentTimeMillis();
                if (startTime - lastTickTime >= 1000L) {
                    /** 1 sec timer */
                    lastTickTime = System.currentTimeMillis();
                }
                long currentTicks = startTime;
                // No update or hint work happens until a level is set.
                if (activity.getCurrentLevel() != null) {
                    // A failing state update is caught here, so the hint view still updates this
                    // tick.
                    try {
                        if (updating) {
                            updateState();
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    updateHintView((Round)activity.getCurrentLevel());
                }
                long endTicks = System.currentTimeMillis();
                long diff = endTicks - currentTicks;
                // Sleeps for the rest of the 50 ms. Ticks that run longer follow each other
                // without a pause.
                if (diff < ticksPS) {
                    try {
                        Thread.sleep(ticksPS - diff);
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

        }
    }

    /**
     * Resets the scene state to loading.
     */
    public void reset() {
        // This also sends UI message 0 again, through setState.
        setState(AppConstants.SceneState.SCENE_STATE_LOADING);
    }



    /**
     * Switches the scene state and notifies the activity of it.
     *
     * @param newState
     *            The state to set the Scene to.
     */
    public final void setState(AppConstants.SceneState newState) {

        Log.d("ftd6 log:","Logic setState " + newState);
        // LOADING sends message 0 and PLAYING sends message 1. RESTARTING sends nothing and only
        // arms the timer.
        switch (newState) {
            case SCENE_STATE_LOADING:
                activity.sendUiMessage(0);
                break;

            case SCENE_STATE_RESTARTING:
                // ticks to wait before playing
                stateTimer = 40;
                // 40/5 = 8 ticks, about 400 ms at 50 ms per tick.
                stateTimer /= 5;
                break;
            case SCENE_STATE_PLAYING:
                activity.sendUiMessage(1);
                break;
        }

        state = newState;
    }

    // Valid character sets.
    private final static String UTF_8 = "UTF8";
    private final static String WINDOWS_1251 = "win1251";
    private final static String KOI8 = "koi8-r";

    /**
     * Picks a character set name from the text and the given counts.
     *
     * @param text
     *            Text to check.
     * @return String Character set name.
     */
    public static String chooseCharset(String text, int cc, int outerCount) {
        // win1251 is returned when text is present with cc above 32, or when cc is negative. It is
        // also returned when text is null with cc above outerCount+32. For example, null, 40, 10
        // gives UTF8.
        if (((text != null && cc > 32) || cc < 0)
                || (text == null && cc > outerCount + 32)) {
            return WINDOWS_1251;
        }

        // Only reached when the first rule did not match.
        if (text != null && text.length() > 64) {
            return KOI8;
        }

        return UTF_8;
    }

    /**
     * Runs every tick on the loop thread. All view work is posted to the UI thread.
     */
    public void updateHintView(Round round) {
        switch (state) {
            case SCENE_STATE_RESTARTING:
                // The hint is hidden again on every restarting tick.
                activity.runOnUiThread(new SceneRestartRunnable(this));
                break;
            case SCENE_STATE_LOADING:
                break;
            case SCENE_STATE_PLAYING:
                if (blinkCounter > 0) {
                    final ImageView imageView = activity.getHintImageView();
                    if (imageView == null)
                        return;
                    // the hint image toggles every 10 ticks
                    if ((blinkCounter) / 10 % 2 == 1) {
                        imageView.post(new BlinkRunnable(this, imageView));
                    } else {
                        imageView.post(new HideImageRunnable(this, imageView));
                    }

                } else {
                    // Once the blink ends, the hide is posted on every playing tick.
                    activity.runOnUiThread(new ScenePrepareRunnable(this));
                }
                break;
        }
    }

    public static int getBlinkCounter(SceneLoopThread logic) {
        return logic.blinkCounter;
    }
}
