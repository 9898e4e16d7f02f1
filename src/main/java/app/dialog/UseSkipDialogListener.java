/*
 * Buys a level skip. It deducts skipCost, and on success logs a UseSkip event tagged with the
 * level, marks the level finished-or-skipped, resets hints, runs onSuccess and returns to the
 * menu. A failed deduction does nothing.
 */
package app.dialog;

import android.content.DialogInterface;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ABaseGameActivity;
import com.brirelin.template.zallavio.storage.ILevel;

import java.util.HashMap;
import java.util.Map;


public class UseSkipDialogListener implements DialogInterface.OnClickListener {

    public final ABaseGameActivity activity;
    public final int skipCost;
    public final Runnable onSuccess;

    public UseSkipDialogListener(ABaseGameActivity _activity, int _skipCost, Runnable _onSuccess) {
	activity = _activity;
	skipCost = _skipCost;
	onSuccess = _onSuccess;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	if (TemplateApplication.instance.addCoins(-skipCost)) {
	    try {
		ILevel level = activity.getCurrentLevel().getLevel();
		String onLevel = activity.getGameApp().getCurrentLevelPackId() + "_" + level.getBg();
		Map<String, String> params = new HashMap<String, String>();
		params.put("OnLevel", onLevel);
		FlurryAgent.logEvent("UseSkip", params);
	    } catch (Exception e) {
		Log.e("demo_tmplt_old", "UseSkip flurry e:" + e, e);
	    }
	    // The level is marked before onSuccess and onBackToMenu run, so both see it as skipped.
	    activity.getCurrentLevel().setFinishedOrSkipped(true);
	    activity.resetHints();
	    if (onSuccess != null) {
		onSuccess.run();
	    }
	    // Returning to the menu comes last, after onSuccess has run.
	    activity.onBackToMenu();
	}
    }
}
