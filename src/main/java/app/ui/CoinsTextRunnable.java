/*
 * Holds a coin count fixed at construction and, when run, writes it as decimal text into the
 * activity's coins view.
 */
package app.ui;

import com.bravaren.template.GameActivity;

public class CoinsTextRunnable implements Runnable {
  public final GameActivity activity;
  public final int coins;

  public CoinsTextRunnable(GameActivity activity, int coins) {
    this.activity = activity;
    this.coins = coins;
  }

  @Override
  public void run() {
    GameActivity.getCoinsText(activity).setText(String.valueOf(coins));
  }
}
