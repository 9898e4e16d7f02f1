/*
 * Shows a confirmation dialog when a pack row's button is clicked. The message includes the pack's
 * display name. The positive button passes this listener to ConfirmActionPositiveListener, which
 * calls resetLevelPackProgress with packId, and the negative button does nothing.
 */
package app.zallavio.ui;

import android.app.AlertDialog;
import android.view.View;
import com.fensatix.finddiffssmi6.R;

public class ConfirmActionDialogListener implements View.OnClickListener {
	public final LevelPackAdapter adapter;
	public final String displayName;
	public final String packId;
	
	public ConfirmActionDialogListener(final LevelPackAdapter adapter,
			final String displayName, final String packId) {
		this.adapter = adapter;
		this.displayName = displayName;
		this.packId = packId;
	}
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle(adapter.app.getString(R.string.packdialog_delete_title));
        // The first placeholder in the format string receives displayName, the pack title that
        // getView works out.
        builder.setMessage(String.format(adapter.app.getString(R.string.packdialog_delete_text), displayName));
        builder.setPositiveButton(adapter.app.getString(R.string.ok), new ConfirmActionPositiveListener(this));
        builder.setNegativeButton(adapter.app.getString(R.string.dialog_no), new ConfirmActionNegativeListener(this));
        builder.show();
	}
}
