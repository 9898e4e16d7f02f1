/*
 * Main menu for PFD games. A bulb image is shown while at least one PFD pack is neither purchased
 * nor has saved data. manageNotice recomputes the bulb each time it runs, and an open-levels
 * button is wired to NoPacksClickListener.
 */
package com.brirelin.template.ftclike.pfd;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.util.Log;

import ui.pack.pfd.NoPacksClickListener;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;
import com.brirelin.template.zallavio.storage.PFDLevelPack;


import java.util.List;
import com.fensatix.finddiffssmi6.R;

public abstract class PFDMainActivity extends FTCGameLikeMainActivity {

	/**
	 * Assigned in onCreate. If manageNotice runs before that, the NullPointerException is caught
	 * and logged there.
	 */
	public ImageView bulbImage;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_main_pfd);
	}

	@Override
	public void manageNotice() {
		super.manageNotice();
		try {
			// The bulb is hidden first and only made visible at the first qualifying pack, where
			// the loop returns. A null or fully owned list leaves it hidden.
			bulbImage.setVisibility(View.INVISIBLE);
			List<PFDLevelPack> pfdPacks = getSimpleApplication().getLevelPacksFor(true,
					false).getPfdPacks();
			if (pfdPacks != null) {
				for (PFDLevelPack pfdLevelPack : pfdPacks) {

					if (!getSimpleApplication().isPurchased(pfdLevelPack.getId())
							&& !getSimpleApplication()
									.hasSavedData(pfdLevelPack.getId())) {
						bulbImage.setVisibility(View.VISIBLE);
						return;
					}
				}
			}
		} catch (Exception e) {
			Log.e("varrav_tmplt_old", "PFDMainActivity cannot manage bulb e: " + e, e);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bulbImage = (ImageView) findViewById(R.id.bulbImage);
		// The bulb starts hidden until manageNotice evaluates the packs.
		bulbImage.setVisibility(View.INVISIBLE);

		View openLevelsMenuBttn = findViewById(R.id.openLevelsButton);
		openLevelsMenuBttn.setOnClickListener(new NoPacksClickListener(this));

	}

	/**
	 * This returns PFDLevelPackActivity unless a subclass overrides it.
	 */
	public Class<PFDLevelPackActivity> getPfdLevelPackActivityClass() {
		return PFDLevelPackActivity.class;
	}

}
