/*
 * Click handler that launches the activity's play activity class, building the same intent as the
 * more-levels dialog but leaving the announcement alone.
 */
package app.core.levelpack.ui;

import android.content.Intent;
import android.view.View;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

/**
 * Notice "new level packs": opens the list of packs.
 */
public class NewLevelPacksClickListener implements View.OnClickListener {
	public final FTCGameLikeMainActivity activity;

	public NewLevelPacksClickListener(FTCGameLikeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getActivity(), activity.getPlayActivityClass());
		// CLEAR_TOP brings an existing play activity in the task forward and finishes whatever
		// sits above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
