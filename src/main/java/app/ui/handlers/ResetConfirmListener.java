/*
 * Positive-button handler of the reset dialog: it resets progress on the global application
 * instance and ignores the dialog and button arguments.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.bravaren.template.TemplateApplication;

public class ResetConfirmListener implements DialogInterface.OnClickListener
{
    public final ResetButtonListener parent;
    
    public ResetConfirmListener(ResetButtonListener parent)
    {
        this.parent = parent;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        TemplateApplication.instance.resetProgress();
    }
}
