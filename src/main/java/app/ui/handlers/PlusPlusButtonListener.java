/*
 * Click handler for the plus-plus offer: it picks one of three prices, shows a confirm dialog with
 * it, and on OK passes feature 300 and that price to PlusPurchaseListener; Cancel gets a
 * RunnableClickListener with null.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.view.View;

import app.dialog.RunnableClickListener;

import com.brirelin.common.R;
import com.brirelin.template.ftclike.ftd3like.FTD3LikeSettingsActivity;

public class PlusPlusButtonListener implements View.OnClickListener
{
    public final FTD3LikeSettingsActivity activity;
    public final int cost;
    public final int plusDiscount;
    public final int discount;
    
    public PlusPlusButtonListener(FTD3LikeSettingsActivity activity, int cost, int plusDiscount, int discount)
    {
        this.activity = activity;
        this.cost = cost;
        this.plusDiscount = plusDiscount;
        this.discount = discount;
    }
    
    @Override
    public void onClick(View view)
    {
        int amount = this.cost;
        // The discounts do not add up and are checked in order: if 200 cannot be added,
        // plusDiscount wins even when 100 cannot be added either; e.g. cost 100, plusDiscount 40,
        // discount 15 gives 60, else 85, else 100.
        if (!this.activity.getGameApp().canAddFeature(200))
        {
            amount = this.cost - this.plusDiscount;
        }
        else if (!this.activity.getGameApp().canAddFeature(100))
        {
            amount = this.cost - this.discount;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.getActivity());
        builder.setTitle(String.format(this.activity.getString(R.string.plus_plus_title), amount));
        builder.setMessage(this.activity.getString(R.string.plus_plus_message));
        builder.setNegativeButton(this.activity.getString(R.string.dialog_cancel), new RunnableClickListener(null));
        builder.setPositiveButton(this.activity.getString(R.string.dialog_ok), new PlusPurchaseListener(this.activity, 300, amount));
        builder.show();
    }
}
