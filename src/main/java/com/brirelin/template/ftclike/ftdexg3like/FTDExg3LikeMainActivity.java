/*
 * Shows a main screen with its own layout, and after the parent's setup it attaches a
 * PlayButtonListener to the play button. If the layout has no play button, that step is skipped.
 */
package com.brirelin.template.ftclike.ftdexg3like;

import android.os.Bundle;
import android.view.View;

import app.ui.levels.PlayButtonListener;

import com.brirelin.template.ftclike.ftdtim2like.FTDTim2LikeMainActivity;

public abstract class FTDExg3LikeMainActivity extends FTDTim2LikeMainActivity {
	@Override
	public void setMainLayout() {
		setContentView(R.layout.ftdexg3like_m);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		{
			View btnPlay = findViewById(R.id.btnPlay);
			if (btnPlay != null) {
				btnPlay.setOnClickListener(new PlayButtonListener(this));
			}
		}
	}
}
