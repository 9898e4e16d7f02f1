package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bravaren.template.GameActivity;
import com.bravaren.template.TemplateApplication;

public class RateDialogListener implements DialogInterface.OnClickListener {

    public final GameActivity activity;

    public RateDialogListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventLogger.logEvent("Rate dialog", "yes", "Feedback");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + TemplateApplication.instance.getPackageName()));
        activity.startActivity(intent);
        // This runs only after startActivity returns, so if that call throws, the rated flag stays
        // unset.
        TemplateApplication.instance.setRated(true);
    }
}
