package app.zallavio.ui;

import android.app.AlertDialog;
import android.view.View;

public class ConfirmSecondActionDialogListener implements View.OnClickListener {
	public final LevelPackAdapter adapter;
	public final String displayName;
	public final String packId;
	
	public ConfirmSecondActionDialogListener(final LevelPackAdapter view,
			final String displayName, final String packId) {
		this.adapter = view;
		this.displayName = displayName;
		this.packId = packId;
	}
	
	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle(adapter.app.getString(2131493085));
        builder.setMessage(String.format(adapter.app.getString(2131493086), displayName));
        builder.setPositiveButton(adapter.app.getString(2131493051), new ConfirmSecondActionPositiveListener(this));
        builder.setNegativeButton(adapter.app.getString(2131493036), new ConfirmSecondActionNegativeListener(this));
        builder.show();
	}
}
