/*
 * Start button handler that either resumes saved progress by launching the game activity or starts
 * a fresh game from the main activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.bravaren.template.MainActivity;
import com.bravaren.template.TemplateApplication;

public class StartGameClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public StartGameClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With progress, state is saved and the class from getGameActivityClass is opened, with
        // any activities above it in the task cleared.
        if(TemplateApplication.instance.hasProgress()) {
            activity.saveState();
            Intent intent = new Intent(activity.getActivity(), TemplateApplication.instance.getGameActivityClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            // Without progress, the progress is reset first and pendingStart is set before
            // startGame is called.
            TemplateApplication.instance.resetProgress();
            activity.pendingStart = true;
            activity.startGame();
        }
    }
}
