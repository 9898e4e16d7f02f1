package ui.pack.pfd;

import com.brirelin.template.ftclike.pfd.PFDZallaVioActivity;

import logging.Logger;

public class AnswerNoRunnable implements Runnable {

    public AnswerNoRunnable(PFDZallaVioActivity activity) {
    }

    @Override
    public void run() {
        Logger.logEvent("answer", "no", "PFD download");
    }
}
