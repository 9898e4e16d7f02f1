/*
 * Closes the hint panel and, only when openGameOnClose is set, prepares and launches the game
 * screen.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.bravaren.template.MainActivity;
import com.bravaren.template.TemplateApplication;

public class NextLevelListener implements View.OnClickListener{
  public final MainActivity activity;

  public NextLevelListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.hintLayout.setVisibility(View.INVISIBLE);
    // Clearing the bitmap drops the image view's reference to it while the panel is hidden.
    activity.hintImage.setImageBitmap(null);

    if(activity.openGameOnClose) {
      activity.prepareGameStart();

      Intent intent = new Intent(activity.getActivity(), TemplateApplication.instance.getGameActivityClass());
      // CLEAR_TOP removes activities above an existing game screen instead of stacking another one
      // on top.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
          Intent.FLAG_ACTIVITY_CLEAR_TOP);
      activity.startActivity(intent);
    }
  }
}
