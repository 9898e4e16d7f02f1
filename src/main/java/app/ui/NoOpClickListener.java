/*
 * Click handler that does nothing; the activity given to its constructor is ignored.
 */
package app.ui;

import android.view.View;

import com.bravaren.template.MainActivity;

public class NoOpClickListener implements View.OnClickListener {

  public NoOpClickListener(MainActivity activity) {
  }

  @Override
  public void onClick(View v) {
    // empty
  }
}
