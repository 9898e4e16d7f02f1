/*
 * Handles the confirm button of the skip dialog in the full version. It logs a UseSkip analytics
 * event naming the pack id and the level background, then marks the current level finished or
 * skipped and resets hints. It then runs the optional success callback and returns to the menu.
 */
package app.dialog;

import android.content.DialogInterface;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.brirelin.template.ABaseGameActivity;
import com.brirelin.template.zallavio.storage.ILevel;

import java.util.HashMap;
import java.util.Map;


/** Full version: the skip is free, the level is counted as skipped and the win flow runs. */
public class FullPurchasePositiveListener implements DialogInterface.OnClickListener {

    public final ABaseGameActivity activity;
    public final Runnable onSuccess;

    public FullPurchasePositiveListener(ABaseGameActivity _activity, Runnable _onSuccess) {
	activity = _activity;
	onSuccess = _onSuccess;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	// If the analytics step fails, the error is only logged, so the skip itself still completes.
	try {
	    ILevel level = activity.getCurrentLevel().getLevel();
	    String onLevel = activity.getGameApp().getCurrentLevelPackId() + "_" + level.getBg();
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("OnLevel", onLevel);
	    FlurryAgent.logEvent("UseSkip", params);
	} catch (Exception e) {
	    Log.e("demo_tmplt_old", "UseSkip flurry e:" + e, e);
	}
	activity.getCurrentLevel().setFinishedOrSkipped(true);
	activity.resetHints();
	// onSuccess may be null, and it always runs before onBackToMenu.
	if (onSuccess != null) {
	    onSuccess.run();
	}
	activity.onBackToMenu();
    }
}
