/*
 * On click, works out a price and shows a yes/no dialog with that price in its title. On yes, it
 * hands the price to ConfirmPlusPurchaseListener, which does the actual charging; no does nothing.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.brirelin.template.ABaseGameActivity;
import com.fensatix.finddiffssmi6.R;

public class PlusPurchaseClickListener implements View.OnClickListener {
	public final ABaseGameActivity activity;
	public final int cost;
	public final int plusDiscount;
	public final int discount;

	public PlusPurchaseClickListener(ABaseGameActivity activity, int cost, int plusDiscount, int discount) {
		this.activity = activity;
		this.cost = cost;
		this.plusDiscount = plusDiscount;
		this.discount = discount;
	}

	@Override
	public void onClick(View v) {
		int amount = this.cost;
		// The feature checks are ordered: if feature 200 can no longer be added, plusDiscount
		// applies; otherwise, if feature 100 can't be added, discount applies. For example, cost
		// 100, plusDiscount 30 and discount 10 give 70, 90 or 100.
		if (!this.activity.getGameApp().canAddFeature(200)) {
			amount = this.cost - this.plusDiscount;
		} else if (!this.activity.getGameApp().canAddFeature(100)) {
			amount = this.cost - this.discount;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.getActivity());
		builder.setTitle(String.format(this.activity.getString(R.string.plus_plus_title), amount));
		builder.setMessage(this.activity.getString(R.string.plus_plus_message));
		builder.setNegativeButton(this.activity.getString(R.string.dialog_no), new NoOpDialogListener(this));
		builder.setPositiveButton(
				this.activity.getString(R.string.dialog_yes),
				new ConfirmPlusPurchaseListener(this, amount)
		);
		builder.show();
	}
}
