/*
 * Hides the hint and zeroes the loop's blink counter, so the loop stops blinking the hint.
 */
package app.jalbeno;

import com.fensatix.finddiffssmi6.FTDActivity;

public class ResetStateRunnable implements Runnable {
    public final FTDActivity activity;

    public ResetStateRunnable(FTDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideHint();
        activity.gameScene.logic.blinkCounter = 0;
    }

}
