package app.zallavio.ui;

import android.app.AlertDialog;
import android.view.View;

public class ConfirmActionDialogListener implements View.OnClickListener {
	public final LevelPackAdapter adapter;
	public final String displayName;
	public final String packId;
	
	public ConfirmActionDialogListener(final LevelPackAdapter view,
			final String displayName, final String packId) {
		this.adapter = view;
		this.displayName = displayName;
		this.packId = packId;
	}
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle(adapter.app.getString(2131493099));
        builder.setMessage(String.format(adapter.app.getString(2131493100), displayName));
        builder.setPositiveButton(adapter.app.getString(2131493051), new ConfirmActionPositiveListener(this));
        builder.setNegativeButton(adapter.app.getString(2131493036), new ConfirmActionNegativeListener(this));
        builder.show();
	}
}
