/*
 * Confirm-button handler that takes the agreed coins from the global application and grants the
 * feature, or explains that the balance is too low.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.ui.EventLogger;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.R;
import com.brirelin.template.ftclike.ftd3like.FTD3LikeSettingsActivity;

/**
 * Buys the test feature (200: plus, 300: plus plus) for the given amount of coins.
 */
public class PlusPurchaseListener implements DialogInterface.OnClickListener
{
    public final FTD3LikeSettingsActivity activity;
    public final int feature;
    public final int amount;
    
    public PlusPurchaseListener(FTD3LikeSettingsActivity activity, int feature, int amount)
    {
        this.activity = activity;
        this.feature = feature;
        this.amount = amount;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Checked again at click time; when the feature can no longer be added, the click does
        // nothing and shows no message.
        if (this.activity.getGameApp().canAddFeature(this.feature))
        {
            // A negative addCoins is the spending step; the feature is added, the event logged and
            // the buttons hidden only when it returns true.
            if (TemplateApplication.instance.addCoins(-this.amount))
            {
                // Any feature other than 200 is logged under the plus-plus event name.
                EventLogger.logEvent(this.feature == 200 ? "add_free_plus" : "add_free_plus_plus", new String[] {"Status"}, new String[] {"Confirmed"});
                
                this.activity.getGameApp().addFeature(this.feature);
                this.activity.hideUnavailableButtons();
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.getActivity());
                builder.setTitle(this.activity.getString(R.string.no_points_title));
                // The format gets the current coin balance first and the price second.
                builder.setMessage(String.format(this.activity.getString(R.string.no_points_text), this.activity.getGameApp().getCoins(), this.amount));
                builder.setNegativeButton(this.activity.getString(R.string.dialog_cancel), new DismissDialogListener(this));
                builder.show();
            }
        }
    }
}
