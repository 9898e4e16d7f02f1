/*
 * On click, shows a yes/no dialog whose title is formatted with a price and whose message is
 * fixed. Yes passes that same price to BuyPlusClickListener, and no goes to QuietDialogListener.
 */
package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.brirelin.template.ABaseGameActivity;
import com.fensatix.finddiffssmi6.R;

public class ExtraLifePromptListener implements View.OnClickListener {

	public final ABaseGameActivity activity;
	public final int cost;
	public final int discount;

	public ExtraLifePromptListener(ABaseGameActivity activity, int cost, int discount) {
		this.activity = activity;
		this.cost = cost;
		this.discount = discount;
	}

	@Override
	public void onClick(View v) {
		int defaultCost = this.cost;
		// Once feature 100 can no longer be added, the discount applies: for example, cost 50 with
		// discount 10 shows and passes on 40.
		if (!activity.getGameApp().canAddFeature(100)) {
			defaultCost = this.cost - this.discount;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
		builder.setTitle(String.format(
				activity.getString(R.string.extra_life_title), defaultCost)
		);
		builder.setMessage(activity.getString(R.string.extra_life_message));
		builder.setNegativeButton(activity.getString(R.string.dialog_no), new QuietDialogListener(this));
		builder.setPositiveButton(
				activity.getString(R.string.dialog_yes),
				new BuyPlusClickListener(this, defaultCost)
		);
		builder.show();
	}
}
