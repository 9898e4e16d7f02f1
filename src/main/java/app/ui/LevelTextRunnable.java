package app.ui;

import com.bravaren.template.GameActivity;

public class LevelTextRunnable implements Runnable {
  public final GameActivity activity;
  public final int coins;

  public LevelTextRunnable(GameActivity activity, int coins) {
    this.activity = activity;
    this.coins = coins;
  }

  @Override
  public void run() {
    GameActivity.getCoinsText(activity).setText(String.valueOf(coins));
  }
}
