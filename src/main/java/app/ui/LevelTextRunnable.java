package app.ui;

import com.bravaren.template.GameActivity;

public class LevelTextRunnable implements Runnable {
  public final GameActivity activity;
  public final int level;

  public LevelTextRunnable(GameActivity activity, int level) {
    this.activity = activity;
    this.level = level;
  }

  @Override
  public void run() {
    GameActivity.getCoinsText(activity).setText(String.valueOf(level));
  }
}
