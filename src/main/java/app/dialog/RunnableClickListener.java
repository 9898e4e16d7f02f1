/*
 * Runs the given Runnable on click; a null Runnable makes the click do nothing.
 * AppUtils.showConfirmDialog uses it for the cancel button.
 */
package app.dialog;

import android.content.DialogInterface;

public final class RunnableClickListener implements android.content.DialogInterface.OnClickListener {

    public final Runnable action;
    
    public RunnableClickListener(Runnable _action) {
	action = _action;
    }
    
    public void onClick(DialogInterface dialog, int id) {
	if (action != null) {
	    action.run();
	}
    }
}
