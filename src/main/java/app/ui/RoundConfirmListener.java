/*
 * Dialog button handler that charges a round's coin cost and, only when addCoins reports success,
 * logs the confirmation, passes the new balance to the activity and runs the optional follow-up.
 */
package app.ui;

import android.content.DialogInterface;

import com.bravaren.template.GameActivity;
import com.bravaren.template.TemplateApplication;

public class RoundConfirmListener implements DialogInterface.OnClickListener {

    public final GameActivity activity;
    /**
     * Cost of the round; it is negated before being passed to addCoins.
     */
    public final int coins;
    public final String roundName;
    public final Runnable onConfirmed;

    public RoundConfirmListener(GameActivity activity, int coins, String roundName, Runnable onConfirmed) {
        this.activity = activity;
        this.coins = coins;
        this.roundName = roundName;
        this.onConfirmed = onConfirmed;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cost is passed as a negative delta to the coin balance
        if(TemplateApplication.instance.addCoins(-coins)) {
            EventLogger.logEvent(roundName, new String[] {"Status", "Round (ver2)"}, new String[] {"Confirmed", String.valueOf(TemplateApplication.instance.getCurrentRound() + 1)});
            // Gets the balance after the deduction: for example, 50 coins and a cost of 20 give
            // 30.
            activity.spendCoins(TemplateApplication.instance.getCoins());

            // onConfirmed may be null, and then confirmation ends with the balance update.
            if(onConfirmed != null) {
                onConfirmed.run();
            }
        }
    }
}
