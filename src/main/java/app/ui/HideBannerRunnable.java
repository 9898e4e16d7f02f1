package app.ui;

import android.view.View;

import com.bravaren.template.GameActivity;

public class HideBannerRunnable implements Runnable {
  public final GameActivity activity;

  public HideBannerRunnable(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    GameActivity.clearAnswerSlots(activity);
    GameActivity.getWrongAnswerOverlay(activity).setVisibility(View.INVISIBLE);
  }
}
