/*
 * Positive button for buying a hint. It deducts hintCost, and only if addCoins reports success
 * does it log a UseHint event tagged with the level, call spendHints with the app's hint count,
 * and run onSuccess. A failed deduction does nothing.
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


public class UseHintDialogListener implements DialogInterface.OnClickListener {

    public final ABaseGameActivity activity;
    public final int hintCost;
    public final Runnable onSuccess; 
    
    public UseHintDialogListener(ABaseGameActivity _activity, int _hintCost, Runnable _onSuccess) {
	activity = _activity;
	hintCost = _hintCost;
	onSuccess = _onSuccess;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	if (TemplateApplication.instance.addCoins(-hintCost)) {
	    try {
		ILevel level = activity.getCurrentLevel().getLevel();
		// The tag joins the pack id and the level background with an underscore; pack "p1" with
		// background "12" gives "p1_12".
		String onLevel = activity.getGameApp().getCurrentLevelPackId() + "_" + level.getBg();
		Map<String, String> params = new HashMap<String, String>();
		params.put("OnLevel", onLevel);
		FlurryAgent.logEvent("UseHint", params);
	    } catch (Exception e) {
		Log.e("demo_tmplt_old", "UseHint flurry e:" + e, e);
	    }
	    activity.spendHints(TemplateApplication.instance.getHintCount());

	    if (onSuccess != null) {
		onSuccess.run();
	    }
	}
    }

}
