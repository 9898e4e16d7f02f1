/*
 * Hides the given image view when run; the loop posts it for the off phase of a hint blink.
 */
package app.jalbeno;

import android.view.View;
import android.widget.ImageView;

public class HideImageRunnable implements Runnable {
    public final ImageView imageView;

    /**
     * The logic argument is not kept.
     */
    public HideImageRunnable(SceneLoopThread logic, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void run() {
        imageView.setVisibility(View.INVISIBLE);
    }
}
