package app.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.brirelin.template.ABaseGameActivity;
import com.fensatix.finddiffssmi6.R;

public class PlusPurchaseClickListener implements View.OnClickListener {
	public final ABaseGameActivity activity;
	public final int cost;
	public final int cost2;
	public final int cost3;

	public PlusPurchaseClickListener(ABaseGameActivity activity, int cost, int cost2, int cost3) {
		this.activity = activity;
		this.cost = cost;
		this.cost2 = cost2;
		this.cost3 = cost3;
	}

	@Override
	public void onClick(View v) {
		int amount = this.cost;
		if (!this.activity.getGameApp().canAddFeature(200)) {
			amount = this.cost - this.cost2;
		} else if (!this.activity.getGameApp().canAddFeature(100)) {
			amount = this.cost - this.cost3;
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
