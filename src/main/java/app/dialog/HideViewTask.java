/*
 * Runnable that resets the activity's answer views and then hides the error overlay; INVISIBLE
 * keeps its layout space.
 */
package app.dialog;

import android.view.View;

import com.brirelin.template.AWordGameActivity;

public class HideViewTask implements Runnable {

    public final AWordGameActivity activity;

    public HideViewTask(AWordGameActivity _activity) {
	activity = _activity;
    }
    @Override
    public void run() {
	AWordGameActivity.resetAnswerViews(activity);
	AWordGameActivity.getErrorOverlay(activity).setVisibility(View.INVISIBLE);
    }

}
