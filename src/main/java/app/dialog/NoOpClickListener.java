/*
 * View click handler that does nothing; the activity passed to its constructor is ignored.
 */
package app.dialog;

import android.view.View;

import com.brirelin.template.ABaseGameActivity;

public class NoOpClickListener implements View.OnClickListener {
	public NoOpClickListener(ABaseGameActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
