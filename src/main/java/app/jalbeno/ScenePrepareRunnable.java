/*
 * Hides the hint; the loop runs it on each playing tick with no blink left.
 */
package app.jalbeno;

public class ScenePrepareRunnable implements Runnable {
    public final SceneLoopThread logic;

    public ScenePrepareRunnable(SceneLoopThread logic) {
        this.logic = logic;
    }

    @Override
    public void run() {
        logic.activity.hideHint();
    }
}
