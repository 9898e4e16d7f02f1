/*
 * Logs an event with category "answer", action "no" and label "PFD download" when run; it does
 * nothing else.
 */
package ui.pack.pfd;

import com.brirelin.template.ftclike.pfd.PFDLevelPackActivity;
import app.ui.EventLogger;


public class AnswerNoRunnable implements Runnable {

    public AnswerNoRunnable(PFDLevelPackActivity activity) {
    }

    @Override
    public void run() {
        EventLogger.logEvent("answer", "no", "PFD download");
    }
}
