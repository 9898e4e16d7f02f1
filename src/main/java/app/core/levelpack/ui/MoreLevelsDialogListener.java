/*
 * Dialog button handler that first turns off the more-levels announcement and then opens the
 * activity's play activity class.
 */
package app.core.levelpack.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public class MoreLevelsDialogListener implements DialogInterface.OnClickListener {
	public final FTCGameLikeMainActivity activity;

	public MoreLevelsDialogListener(FTCGameLikeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.getSimpleApplication().disableMoreLevelsAnnouncement();
		Intent intent = new Intent(activity.getActivity(), activity.getPlayActivityClass());
		// With CLEAR_TOP, if the play activity is already in the task, the activities above it are
		// finished instead of a second copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
