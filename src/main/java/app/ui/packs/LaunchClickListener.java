/*
 * Opens the pack activity class supplied by the main activity on click. The intent is built from
 * that activity's context and started through the same activity.
 */
package app.ui.packs;

import android.content.Intent;
import android.view.View;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeMainActivity;

public class LaunchClickListener implements View.OnClickListener {
    public final FTDSmi2LikeMainActivity activity;

    public LaunchClickListener(FTDSmi2LikeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity.getActivity(), this.activity.getPackActivityClass());
        // With CLEAR_TOP, if the pack screen is already in the back stack, the activities above it
        // are removed instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }
}
