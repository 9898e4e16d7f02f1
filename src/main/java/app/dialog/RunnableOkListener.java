/*
 * Runs the given Runnable on click, doing nothing when it is null. AppUtils.showMessageDialog uses
 * it for its single button.
 */
package app.dialog;

import android.content.DialogInterface;

public final class RunnableOkListener implements android.content.DialogInterface.OnClickListener {

    public final Runnable action;
    
    public RunnableOkListener(Runnable _action) {
	action = _action;
    }
    
    public void onClick(DialogInterface dialog, int id) {
	if (action != null) {
	    action.run();
	}
    }
}
