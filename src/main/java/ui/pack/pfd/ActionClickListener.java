/*
 * Handles a click on a pack row's action button by opening a confirmation dialog on the adapter's
 * host activity. Its title, message and button labels come from string resources read through the
 * adapter's accessors. If the user confirms, ConfirmActionListener uses this listener's adapter
 * and packId to act on the pack; the cancel button runs no code.
 */
package ui.pack.pfd;

import android.app.AlertDialog;
import android.view.View;
import com.fensatix.finddiffssmi6.R;

public class ActionClickListener implements View.OnClickListener {
    public final PfdPackAdapter adapter;

    public final String title;
    public final String packId;

    public ActionClickListener(PfdPackAdapter pfdPackAdapter, String title, String packId) {
        this.adapter = pfdPackAdapter;
        this.title = title;
        this.packId = packId;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PfdPackAdapter.getHostActivity(this.adapter));
        builder.setTitle(PfdPackAdapter.getAppForActionTitle(this.adapter).getString(R.string.pack_action_title));
        // The message resource is used as a format string with the pack title as its only
        // argument, so a "%s" in it becomes the row's localized title.
        builder.setMessage(String.format(PfdPackAdapter.getAppForActionMessage(this.adapter).getString(R.string.pack_action_message), this.title));
        builder.setPositiveButton(PfdPackAdapter.getAppForActionOk(this.adapter).getString(R.string.ok), new ConfirmActionListener(this));
        builder.setNegativeButton(PfdPackAdapter.getAppForActionCancel(this.adapter).getString(R.string.dialog_no), new CancelActionListener(this));
        builder.show();
    }
}
