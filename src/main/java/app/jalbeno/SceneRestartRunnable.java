/*
 * Hides the hint; the loop runs it on the UI thread on each restarting tick.
 */
package app.jalbeno;

public class SceneRestartRunnable implements Runnable {

    public final SceneLoopThread logic;

    public SceneRestartRunnable(SceneLoopThread logic) {
        this.logic = logic;
    }

    @Override
    public void run() {
        logic.activity.hideHint();
    }
}
