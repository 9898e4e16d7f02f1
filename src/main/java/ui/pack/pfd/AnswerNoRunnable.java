package ui.pack.pfd;

import com.brirelin.template.ftclike.pfd.PFDLevelPackActivity;

import logging.Logger;

public class AnswerNoRunnable implements Runnable {

    public AnswerNoRunnable(PFDLevelPackActivity activity) {
    }

    @Override
    public void run() {
        Logger.logEvent("answer", "no", "PFD download");
    }
}
