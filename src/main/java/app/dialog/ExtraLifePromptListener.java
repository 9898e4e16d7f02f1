package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.brirelin.template.ABaseGameActivity;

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
		if (!activity.getGameApp().canAddFeature(100)) {
			defaultCost = this.cost - this.discount;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
		builder.setTitle(String.format(
				activity.getString(2131493092), defaultCost)
		);
		builder.setMessage(activity.getString(2131493090));
		builder.setNegativeButton(activity.getString(2131493036), new QuietDialogListener(this));
		builder.setPositiveButton(
				activity.getString(2131493146),
				new BuyPlusClickListener(this, defaultCost)
		);
		builder.show();
	}
}
