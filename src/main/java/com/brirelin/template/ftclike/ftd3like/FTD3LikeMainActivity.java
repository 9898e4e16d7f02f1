/*
 * Base main screen for this game family: it sets the layout, fills the title and subtitle from the
 * subclass, attaches share, license, settings and optional extra-button listeners, and shows the
 * current pack number on every resume. manageNotice extends the parent's notice handling by first
 * hiding the purchased button, then showing it with its text and a home listener only when the
 * notice button is invisible and the application has levels for download. Subclasses supply the
 * titles, the levels activity class and updateExtraButtons, which runs at the end of each
 * manageNotice.
 */
package com.brirelin.template.ftclike.ftd3like;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.ui.packs.LicenseClickListener;
import app.ui.packs.TitleTapListener;
import app.ui.handlers.OpenHomeListener;
import app.ui.handlers.OpenSettingsListener;
import app.ui.packs.ShareClickListener;

import com.brirelin.template.ftclike.FTCGameLikeMainActivity;

public abstract class FTD3LikeMainActivity extends FTCGameLikeMainActivity {
	public abstract String getAppTitle();
	public abstract String getSubtitle();

	@Override
	public void updateNotice() {
		manageNotice();
	}

	@Override
	public void refreshPromoState() {
		// Clears the current pack id and the round index together.
		getSimpleApplication().setCurrentLevelPackId(null);
		getSimpleApplication().resetRoundIndex();
	}

	@Override
	public void setMainLayout() {
		setContentView(R.layout.d3ftc_main);
	}

	@Override
	public void manageNotice() {
		super.manageNotice();
		ImageButton noticeImageButton = (ImageButton) findViewById(R.id.ibNotice);
		ImageButton alreadyHaveContentImageButton = (ImageButton) findViewById(R.id.ibPurchased);
		TextView textViewPurchased = (TextView) findViewById(R.id.tvPurchased);
		// The purchased button is reset to hidden without a listener on every call, so a shown
		// state never outlives the conditions below.
		if (alreadyHaveContentImageButton != null) {
			alreadyHaveContentImageButton.setVisibility(View.INVISIBLE);
			alreadyHaveContentImageButton.setOnClickListener(null);
		}
		if (noticeImageButton.getVisibility() == View.INVISIBLE && alreadyHaveContentImageButton != null
				&& getSimpleApplication().hasLevelsForDownload()) {
			alreadyHaveContentImageButton.setVisibility(View.VISIBLE);
			textViewPurchased.setVisibility(View.VISIBLE);
			textViewPurchased.setText(R.string.defeatOpenLevelsBuy);
			alreadyHaveContentImageButton.setOnClickListener(new OpenHomeListener(
					FTD3LikeMainActivity.this
			));
		}
		updateExtraButtons();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final TextView appNameTv = (TextView) findViewById(
				R.id.app_title_tv
		);
		appNameTv.setText(this.getAppTitle());
		appNameTv.setOnClickListener(
				new TitleTapListener(this)
		);

		final TextView appSubtitleTv = (TextView) findViewById(
				R.id.app_subtitle_tv
		);
		appSubtitleTv.setText(this.getSubtitle());

		// The extra button is optional in the layout; share, license and settings buttons are used
		// without a null check.
		View extraButton = findViewById(R.id.open_extra_button);
		if (extraButton != null) {
			extraButton.setOnClickListener(
					new OpenHomeListener(this));
		}

		final View shareButton = findViewById(R.id.share_button);
		shareButton.setOnClickListener(
				new ShareClickListener(this)
		);

		final View licenseButton = findViewById(R.id.license_button);
		licenseButton.setOnClickListener(
				new LicenseClickListener(this)
		);

		final View settingsButton = findViewById(R.id.btn_settings);
		settingsButton.setOnClickListener(
				new OpenSettingsListener(this)
		);
	}

	@Override
	public void onResume() {
		super.onResume();
		final TextView levelPackIdTV = (TextView) findViewById(R.id.zallavio_id_tv);
		// Converted to text by string concatenation and refreshed on each resume, so a pack change
		// made elsewhere shows when the screen returns.
		levelPackIdTV.setText(getSimpleApplication().getPackNumber(getSimpleApplication().getLevelPackId()) + "");
	}

	public abstract void updateExtraButtons();

	abstract public Class getLevelsActivityClass();

	@Override
	public FTD3LikeApplication getSimpleApplication() {
		return (FTD3LikeApplication) getApplication();
	}
}
