/*
 * Opens the PFD pack list screen on click. It first asks the application for its PFD packs and
 * shows a long toast instead when that list is empty.
 */
package ui.pack.pfd;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import android.util.Log;

import com.brirelin.template.ftclike.pfd.PFDMainActivity;

import com.fensatix.finddiffssmi6.R;

public class NoPacksClickListener implements View.OnClickListener {
    public final PFDMainActivity activity;

    public NoPacksClickListener(PFDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // If reading the pack list throws, the error is only logged, and control falls through to
        // open the list screen anyway.
        try {
            if (this.activity.getSimpleApplication().getLevelPacksFor(true, false).getPfdPacks().isEmpty()) {
                Toast.makeText(this.activity.getActivity(), this.activity.getString(R.string.no_pfd_packs), Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            Log.e("sample_tmplt_old", "PFDMainActivity onCreate e:" + e, e);
        }
        Intent intent = new Intent(this.activity.getActivity(), this.activity.getPfdLevelPackActivityClass());
        // NEW_TASK and CLEAR_TOP are added one at a time here; together they clear whatever is
        // stacked above an existing instance of the list screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }
}
