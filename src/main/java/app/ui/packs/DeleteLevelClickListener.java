/*
 * Click handler for a pack row's menu button. It asks, with the pack number in the message,
 * whether to delete the pack's progress; Yes goes to ConfirmDeleteListener, which reads the
 * adapter and pack id back from this object.
 */
package app.ui.packs;

import android.app.AlertDialog;
import android.view.View;

import com.brirelin.common.R;

public class DeleteLevelClickListener implements View.OnClickListener
{
    public final LevelPackAdapter adapter;
    public final int index;
    public final String packId;
    
    public DeleteLevelClickListener(final LevelPackAdapter adapter, final int index, final String packId)
    {
        this.adapter = adapter;
        this.index = index;
        this.packId = packId;
    }
    
    @Override
    public void onClick(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
        builder.setTitle(this.adapter.application.getString(R.string.packdialog_delete_title));
        // The index is prefixed with '#' to match the number label on the row, so index 3 appears
        // as "#3".
        builder.setMessage(String.format(this.adapter.application.getString(R.string.packdialog_delete_text), "#" + this.index));
        builder.setPositiveButton(this.adapter.application.getString(R.string.dialog_yes), new ConfirmDeleteListener(this));
        builder.setNegativeButton(this.adapter.application.getString(R.string.dialog_cancel), new CancelDeleteListener(this));
        builder.show();
    }
}
