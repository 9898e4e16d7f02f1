/*
 * Click handler for the extra-life offer: it works out a price, shows a confirm dialog with that
 * price in the title, and on OK hands feature 200 and the price to PlusPurchaseListener, while
 * Cancel goes to CancelDialogListener.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.view.View;

import com.brirelin.common.R;
import com.brirelin.template.ftclike.ftd3like.FTD3LikeSettingsActivity;

public class PlusButtonListener implements View.OnClickListener
{
    public final FTD3LikeSettingsActivity activity;
    public final int cost;
    public final int discount;
    
    public PlusButtonListener(FTD3LikeSettingsActivity activity, int cost, int discount)
    {
        this.activity = activity;
        this.cost = cost;
        this.discount = discount;
    }
    
    @Override
    public void onClick(View view)
    {
        int amount = this.cost;
        // The discount applies only when canAddFeature(100) is false; e.g. cost 50 and discount 20
        // show and charge 30, otherwise 50.
        if (!this.activity.getGameApp().canAddFeature(100))
        {
            amount = this.cost - this.discount;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.getActivity());
        builder.setTitle(String.format(this.activity.getString(R.string.extra_life_title), amount));
        builder.setMessage(this.activity.getString(R.string.extra_life_message));
        builder.setNegativeButton(this.activity.getString(R.string.dialog_cancel), new CancelDialogListener(this));
        builder.setPositiveButton(this.activity.getString(R.string.dialog_ok), new PlusPurchaseListener(this.activity, 200, amount));
        builder.show();
    }
}
