/*
 * Game screen base that narrows getGameApp to FTDSmi2LikeApplication. When no level is available,
 * it adds a handler to the return button, after the parent's handling, that leads back to the
 * level packs list. The cast in getGameApp throws ClassCastException unless the running
 * application extends FTDSmi2LikeApplication.
 */
package com.brirelin.template.ftclike.ftdsmi2like;

import android.view.View;

import app.ui.packs.OpenLevelPacksListener;

import com.brirelin.template.ftclike.FTCGameLikeActivity;
import com.brirelin.template.zallavio.storage.ILevel;
import com.brirelin.template.zallavio.storage.ILevelSD;

public abstract class FTDSmi2LikeActivity<L extends ILevel, LSD extends ILevelSD>
		extends FTCGameLikeActivity<L, LSD> {
	@Override
	public void onNoLevel() {
		super.onNoLevel();
		{
			View btnReturn = findViewById(R.id.btnReturn);
			if (btnReturn != null) {
				btnReturn.setOnClickListener(new OpenLevelPacksListener(this));
			}
		}
	}

	@Override
	public FTDSmi2LikeApplication getGameApp() {
		return (FTDSmi2LikeApplication) getApplication();
	}
}
