/*
 * Dialog button handler that only logs a canceled status for the named round.
 */
package app.ui;

import android.content.DialogInterface;

import com.bravaren.template.GameActivity;
import com.bravaren.template.TemplateApplication;

public class RoundCanceledListener implements DialogInterface.OnClickListener {

    public final String roundName;

    /**
     * The activity argument is accepted but not kept.
     */
    public RoundCanceledListener(GameActivity activity, String roundName) {
        this.roundName = roundName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Rounds are reported one-based: a current round of 0 is logged as "1".
        EventLogger.logEvent(roundName, new String[]{"Status", "Round (ver2)"}, new String[]{"Canceled", String.valueOf(TemplateApplication.instance.getCurrentRound() + 1)});
    }
}
