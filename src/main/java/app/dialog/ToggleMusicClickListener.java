package app.dialog;

import android.view.View;

import com.brirelin.template.ABaseGameActivity;
import com.fensatix.finddiffssmi6.R;

public class ToggleMusicClickListener implements View.OnClickListener {

	public final ABaseGameActivity activity;

	public ToggleMusicClickListener(ABaseGameActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The icon is read back after setting, so it always matches the stored flag.
		this.activity.getGameApp().setStatisticsEnabled(!this.activity.getGameApp().getStatisticsEnabled());
		this.activity.soundToggleButton.setImageResource(
				(this.activity.getGameApp().getStatisticsEnabled() ? R.drawable.music_on : R.drawable.music_off)
		);
	}
}
