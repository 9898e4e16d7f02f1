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
        if (activity.leftAttacher.h() > 1.0f)
            activity.leftAttacher.a(1.0f, true);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) FTDActivity.getHintViewOf(activity).getLayoutParams();
        lp.leftMargin = (int)(item.getX() * FTDActivity.getScaleX(activity))-FTDActivity.getHintWidth(activity)/2;
        lp.topMargin = (int)(item.getY() * FTDActivity.getScaleY(activity))-FTDActivity.getHintHeight(activity)/2;

        FTDActivity.getHintViewOf(activity).setLayoutParams(lp);
        FTDActivity.getGameScene(activity).logic.blinkCounter = 5 * 2 * 8;

    }
}
