package com.fensatix.finddiffssmi6;

import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeLevelPacksActivity;
import com.brirelin.template.ftclike.ftdsmi2like.FTDSmi2LikeMainActivity;

/**
 * Main menu of the game: Play and the notice button open the list of packs.
 */
public class FTDMainActivity extends FTDSmi2LikeMainActivity {

	@Override
	public Class getPackActivityClass() {
		return FTDSmi2LikeLevelPacksActivity.class;
	}

	@Override
	public Class getPlayActivityClass() {
		return FTDSmi2LikeLevelPacksActivity.class;
	}

	@Override
	public String getTitleText() {
		return getString(R.string.app_name);
	}

	@Override
	public String getSubtitleText() {
		return getString(R.string.app_subtitle);
	}

	@Override
	public void updateExtraButtons() {
		// the menu layout has no extra buttons
	}
}
