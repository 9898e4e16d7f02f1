package app.ui;

import android.view.View;

import analytics.AdLog;
import com.bravaren.template.GameActivity;
import com.bravaren.template.TemplateApplication;

public class NextRoundListener implements View.OnClickListener{
  public final GameActivity activity;

  public NextRoundListener(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    GameActivity.getToolbarView(activity).setVisibility(View.INVISIBLE);
    GameActivity.getAdContainer(activity).removeAllViews();
    AdLog.log((Object) "Round complete", (Object) ("" + TemplateApplication.instance.getCurrentLevel()), "Game");

    TemplateApplication.instance.advanceLevel();

    GameActivity.loadLevel(activity, TemplateApplication.instance.getCurrentLevel(), false);
    if(TemplateApplication.instance.getOfferStage() == 4) {
      GameActivity.showOfferDialog(activity);
    } else {
      if (TemplateApplication.instance.getCurrentLevel() > 3 && ((TemplateApplication.instance.getCurrentLevel() + 1) % 4 == 0)) {
        GameActivity.showUnlockDialog(activity);
      }
    }
  }
}
