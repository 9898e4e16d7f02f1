/*
 * Handles a click on a pack choice by storing its id as the application's custom locale when it
 * differs from the current one. The main activity is then finished and relaunched with its own
 * intent, so it rebuilds for the new choice.
 */
package app.ui.packs;

import android.content.Intent;
import android.view.View;

import com.bravaren.template.TemplateApplication;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeMainActivity;

public class PackSwitchClickListener implements View.OnClickListener {
    public final FTDSmi2LikeMainActivity activity;
    public final String packId;

    public PackSwitchClickListener(FTDSmi2LikeMainActivity activity, String packId) {
        this.activity = activity;
        this.packId = packId;
    }

    @Override
    public void onClick(View view) {
        String currentPackId = TemplateApplication.instance.getCustomLocale();
        // The case-insensitive check makes a click on the already-chosen pack a no-op; for
        // example, "EN" against a stored "en". A null current value counts as different.
        if (!this.packId.equalsIgnoreCase(currentPackId)) {
            // The id is saved before the restart, so it is already in place when the new instance
            // starts.
            this.activity.getSimpleApplication().setCustomLocale(this.packId);
            // Restart the activity so the new selection is applied
            Intent intent = this.activity.getIntent();
            this.activity.finish();
            this.activity.startActivity(intent);
        }
    }
}
