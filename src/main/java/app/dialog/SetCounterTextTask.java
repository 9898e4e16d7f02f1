/*
 * Runnable that sets the activity's coins text view to the decimal form of the stored value; for
 * example, 120 shows "120".
 */
package app.dialog;

import com.brirelin.template.ABaseGameActivity;

public class SetCounterTextTask implements Runnable {
	public final ABaseGameActivity activity;
	public final int value;

	public SetCounterTextTask(ABaseGameActivity activity, int value) {
		this.activity = activity;
		this.value = value;
	}

	@Override
	public void run() {
		ABaseGameActivity.getCoinsText(activity).setText(String.valueOf(value));
	}
}
