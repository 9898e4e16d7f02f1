/*
 * Dialog button handler that calls resetProgress on the application singleton and then
 * getTransitionDelay on the activity held by the ExitDialogClickListener it was built with.
 */
package app.ui;

import android.content.DialogInterface;

import com.bravaren.template.TemplateApplication;

public class ConfirmResetListener implements DialogInterface.OnClickListener {

    /**
     * Owning listener; only its activity field is read here.
     */
    public final ExitDialogClickListener host;

    public ConfirmResetListener(ExitDialogClickListener exitDialogClickListener) {
        this.host = exitDialogClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TemplateApplication.instance.resetProgress();
        host.activity.getTransitionDelay();
    }
}
