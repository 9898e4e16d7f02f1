/*
 * Handles a click on a pack row's remove button by opening a delete confirmation dialog on the
 * adapter's activity. Its title, text and button labels come from string resources read through
 * the adapter's accessors. If the user confirms, ConfirmRemoveListener resets that pack's
 * progress; the cancel button runs no code.
 */
package ui.pack.pfd;

import android.app.AlertDialog;
import android.view.View;
import com.fensatix.finddiffssmi6.R;

public class RemoveClickListener implements View.OnClickListener {
    public final PfdPackAdapter adapter;
    public final String packId;
    public final String title;

    public RemoveClickListener(PfdPackAdapter pfdPackAdapter, String title, String packId) {
        this.adapter = pfdPackAdapter;
        this.title = title;
        this.packId = packId;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PfdPackAdapter.getActivity(this.adapter));
        builder.setTitle(PfdPackAdapter.getAppForRemoveTitle(this.adapter).getString(R.string.packdialog_delete_title));
        // The delete text resource is used as a format string with the pack title as its only
        // argument, so a "%s" becomes the title.
        builder.setMessage(String.format(PfdPackAdapter.getAppForRemoveMessage(this.adapter).getString(R.string.packdialog_delete_text), this.title));
        builder.setPositiveButton(PfdPackAdapter.getAppForRemoveOk(this.adapter).getString(R.string.ok), new ConfirmRemoveListener(this));
        builder.setNegativeButton(PfdPackAdapter.getAppForRemoveCancel(this.adapter).getString(R.string.dialog_no), new CancelRemoveListener(this));
        builder.show();
    }
}
