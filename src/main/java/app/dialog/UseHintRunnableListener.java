package app.dialog;

import android.content.DialogInterface;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.brirelin.template.ABaseGameActivity;
import com.brirelin.template.zallavio.storage.ILevel;

import java.util.HashMap;
import java.util.Map;


/**
 * Logs the same UseHint analytics event as UseHintDialogListener, then runs onSuccess. It does not
 * charge coins or call spendHints.
 */
public class UseHintRunnableListener implements DialogInterface.OnClickListener {

    public final ABaseGameActivity activity;
    public final Runnable onSuccess;

    public UseHintRunnableListener(ABaseGameActivity _activity, Runnable _onSuccess) {
	activity = _activity;
	onSuccess = _onSuccess;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
	try {
	    ILevel level = activity.getCurrentLevel().getLevel();
	    String onLevel = activity.getGameApp().getCurrentLevelPackId() + "_" + level.getBg();
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("OnLevel", onLevel);
	    FlurryAgent.logEvent("UseHint", params);
	} catch (Exception e) {
	    Log.e("demo_tmplt_old", "UseHint flurry e:" + e, e);
	}

	if (onSuccess != null) {
	    onSuccess.run();
	}

    }

}
