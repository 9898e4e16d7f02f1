/*
 * Click handler for a settings-screen item that costs coins. It shows an unlock confirmation
 * dialog whose OK button hands off to UnlockLevelListener, which reads the activity and cost back
 * from this object's public fields.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.view.View;

import app.dialog.RunnableClickListener;

import com.brirelin.common.R;
import com.brirelin.template.ftclike.ftd3like.FTD3LikeSettingsActivity;

public class UnlockPromptListener implements View.OnClickListener
{
    public final FTD3LikeSettingsActivity activity;
    public final int cost;
    
    public UnlockPromptListener(FTD3LikeSettingsActivity activity, int cost)
    {
        this.activity = activity;
        this.cost = cost;
    }
    
    @Override
    public void onClick(View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.getActivity());
        // The cost fills the title's format placeholder, so a cost of 50 puts 50 into the title
        // text.
        builder.setTitle(String.format(this.activity.getString(R.string.unlockdialog_title), this.cost));
        builder.setMessage(this.activity.getString(R.string.unlockdialog_text));
        builder.setNegativeButton(this.activity.getString(R.string.dialog_cancel), new RunnableClickListener(null));
        builder.setPositiveButton(this.activity.getString(R.string.dialog_ok), new UnlockLevelListener(this));
        builder.show();
    }
}
