/*
 * Shows the hint image while the loop's blink counter is above zero and hides it otherwise; the
 * loop posts it to the image view for the on phase of a blink.
 */
package app.jalbeno;

import android.view.View;
import android.widget.ImageView;

public class BlinkRunnable implements Runnable {
    public final SceneLoopThread logic;
    public final ImageView imageView;

    public BlinkRunnable(SceneLoopThread logic, ImageView imageView) {
        this.logic = logic;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        // The counter is read again when this runs, so a blink that ended meanwhile hides the
        // image.
        if (SceneLoopThread.getBlinkCounter(logic) > 0) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }
}
