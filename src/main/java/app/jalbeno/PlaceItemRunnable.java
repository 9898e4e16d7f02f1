/*
 * Places the hint view over a level item's spot and starts it blinking.
 */
package app.jalbeno;

import android.widget.RelativeLayout;

import com.fensatix.finddiffssmi6.FTDActivity;
import com.fensatix.finddiffssmi6.zallavio.storage.LevelItem;

public class PlaceItemRunnable implements Runnable {

    public final FTDActivity activity;
    public final LevelItem item;

    public PlaceItemRunnable(FTDActivity activity, LevelItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        // Returns the left view to 1x zoom first, since the margins use the base image-to-screen
        // scale.
        if (activity.leftAttacher.getScale() > 1.0f)
            activity.leftAttacher.setScale(1.0f, true);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.hintView.getLayoutParams();
        // Item coordinates are scaled and centred; e.g. x 200, scaleX 0.5 and hintWidth 40 give
        // leftMargin 80.
        lp.leftMargin = (int)(item.getX() * activity.scaleX)-activity.hintWidth/2;
        lp.topMargin = (int)(item.getY() * activity.scaleY)-activity.hintHeight/2;

        activity.hintView.setLayoutParams(lp);
        // That is 80 ticks of 50 ms each, about four seconds, shown in alternating 10-tick bands.
        activity.gameScene.logic.blinkCounter = 5 * 2 * 8;

    }
}
