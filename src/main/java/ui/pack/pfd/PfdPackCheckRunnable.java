package ui.pack.pfd;

import com.brirelin.template.ftclike.pfd.PFDZallaVioActivity;

public class PfdPackCheckRunnable implements Runnable {
    public final PFDZallaVioActivity activity;
    public final String packId;

    public PfdPackCheckRunnable(PFDZallaVioActivity activity, String packId) {
        this.activity = activity;
        this.packId = packId;
    }

    @Override
    public void run() {
        if (PFDZallaVioActivity.getZallaVioApplication(this.activity).hasDownload(this.packId)) {
            PFDZallaVioActivity.getZallaVioAppForIntent(this.activity).stopDownload(this.packId);
        }
    }
}
