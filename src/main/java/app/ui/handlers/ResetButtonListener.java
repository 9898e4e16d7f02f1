/*
 * Click handler that asks before resetting progress: the dialog's "no" button gets a
 * RunnableClickListener with null, and its "yes" button gets a ResetConfirmListener, which does
 * the reset.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.view.View;

import app.dialog.RunnableClickListener;

import com.brirelin.common.R;
import com.brirelin.template.ftclike.ftd3like.FTD3LikeSettingsActivity;

public class ResetButtonListener implements View.OnClickListener
{
    public final FTD3LikeSettingsActivity activity;
    
    public ResetButtonListener(FTD3LikeSettingsActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.getActivity());
        builder.setTitle(this.activity.getString(R.string.reset));
        builder.setMessage(this.activity.getString(R.string.reset_warning));
        // Progress is only touched through the positive button; the negative one runs nothing.
        builder.setNegativeButton(this.activity.getString(R.string.no), new RunnableClickListener(null));
        builder.setPositiveButton(this.activity.getString(R.string.yeap), new ResetConfirmListener(this));
        builder.show();
    }
}
