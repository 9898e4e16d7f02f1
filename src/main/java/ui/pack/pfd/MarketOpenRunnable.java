package ui.pack.pfd;

import android.content.Intent;
import android.net.Uri;

import com.brirelin.template.ftclike.pfd.PFDLevelPackActivity;
import com.brirelin.template.zallavio.storage.PFDLevelPack;
import app.ui.EventLogger;


public class MarketOpenRunnable implements Runnable {
    public final PFDLevelPackActivity activity;
    public final PFDLevelPack pack;

    public MarketOpenRunnable(PFDLevelPackActivity activity, PFDLevelPack pack) {
        this.activity = activity;
        this.pack = pack;
    }

    @Override
    public void run() {
        // The "yes" answer is logged before the attempt, so it counts even if no store opens.
        EventLogger.logEvent("answer", "yes", "PFD download");
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.pack.getPackageId())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
