/*
 * Positive-button handler for the not-enough-coins dialog. It asks the application to open its
 * coins-for-apps offer, using the activity it reaches through the chain from the unlock listener
 * to the prompt.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import com.bravaren.template.TemplateApplication;

public class StoreOpenListener implements DialogInterface.OnClickListener
{
    public final UnlockLevelListener unlock;
    
    public StoreOpenListener(UnlockLevelListener unlock)
    {
        this.unlock = unlock;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        TemplateApplication.instance.startAppsForCoins(this.unlock.request.activity.getActivity(), false);
    }
}
