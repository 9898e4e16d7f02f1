/*
 * Handles the OK press on the unlock prompt. If the game allows feature 100 to be added, it
 * charges the prompt's cost through the application. When the charge succeeds, it logs the event,
 * adds the feature and hides buttons that no longer apply. When the charge fails, it opens a
 * second dialog comparing the coins held with the cost, and that dialog's OK button opens the
 * store through StoreOpenListener.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.dialog.RunnableClickListener;
import app.ui.EventLogger;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.R;

public class UnlockLevelListener implements DialogInterface.OnClickListener
{
    public final UnlockPromptListener request;
    
    public UnlockLevelListener(UnlockPromptListener request)
    {
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // When the game refuses feature 100, nothing happens beyond the dialog closing.
        if (this.request.activity.getGameApp().canAddFeature(100))
        {
            // The cost is charged by adding its negation. A false result means the coins were not
            // taken, so the shortage dialog is shown instead.
            if (TemplateApplication.instance.addCoins(-this.request.cost))
            {
                EventLogger.logEvent ("add_free", new String[] {"Status"}, new String[] {"Confirmed"});
                
                this.request.activity.getGameApp().addFeature(100);
                this.request.activity.hideUnavailableButtons();
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.request.activity.getActivity());
                builder.setTitle(this.request.activity.getString(R.string.no_points_title));
                // The format string receives the coins currently held first and the cost second.
                // For example, 30 coins against a cost of 50 fills them in that order.
                builder.setMessage(String.format(this.request.activity.getString(R.string.no_points_text), this.request.activity.getGameApp().getCoins(), this.request.cost));
                builder.setNegativeButton(this.request.activity.getString(R.string.dialog_cancel), new RunnableClickListener(null));
                builder.setPositiveButton(this.request.activity.getString(R.string.dialog_ok), new StoreOpenListener(this));
                builder.show();
            }
        }
    }
}
