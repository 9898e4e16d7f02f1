/*
 * Shows a second confirmation dialog for a pack row, on the button that getView shows only for
 * purchased, non-embedded packs with unzipped data. Confirming goes to
 * ConfirmSecondActionPositiveListener, which calls recycleLevelPack with packId, and the negative
 * button does nothing.
 */
package app.zallavio.ui;

import android.app.AlertDialog;
import android.view.View;
import com.fensatix.finddiffssmi6.R;

public class ConfirmSecondActionDialogListener implements View.OnClickListener {
	public final LevelPackAdapter adapter;
	public final String displayName;
	public final String packId;
	
	public ConfirmSecondActionDialogListener(final LevelPackAdapter adapter,
			final String displayName, final String packId) {
		this.adapter = adapter;
		this.displayName = displayName;
		this.packId = packId;
	}
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle(adapter.app.getString(R.string.pack_action_title));
        // displayName fills the message's placeholder.
        builder.setMessage(String.format(adapter.app.getString(R.string.pack_action_message), displayName));
        builder.setPositiveButton(adapter.app.getString(R.string.ok), new ConfirmSecondActionPositiveListener(this));
        builder.setNegativeButton(adapter.app.getString(R.string.dialog_no), new ConfirmSecondActionNegativeListener(this));
        builder.show();
	}
}
