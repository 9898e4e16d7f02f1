/*
 * Settings screen with a statistics toggle, a reset button, a consent button and three ads-test
 * buttons. onCreate sets the layout, wires the toggle and reset, stores the three test buttons in
 * fields and shows the consent row only when a choice of OPT_IN or OPT_OUT already exists.
 * onResume first hides the test buttons whose features cannot be added, then hides all three and
 * the header outside ads test mode, or otherwise attaches coin listeners built from the
 * application's coin values. The fields must be set in onCreate before onResume uses them.
 */
package com.brirelin.template.ftclike.ftd3like;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.util.Log;

import app.consent.ConsentManager;
import app.ui.handlers.PlusButtonListener;
import app.ui.handlers.PlusPlusButtonListener;
import app.ui.handlers.ResetButtonListener;
import app.ui.handlers.SettingsActionListener;
import app.ui.handlers.ToggleSettingListener;
import app.ui.handlers.UnlockPromptListener;

import com.brirelin.common.consent.IConsentManager;
import com.brirelin.template.ftclike.FTCGameLikeApplication;


public class FTD3LikeSettingsActivity extends Activity {

	public void hideUnavailableButtons() {
		// Features 100, 200 and 300 gate the first, second and third button; the third also hides
		// the test header. The method only hides, never shows.
		if (!getGameApp().canAddFeature(100)) {
			firstButton.setVisibility(View.INVISIBLE);
		}
		if (!getGameApp().canAddFeature(200)) {
			secondButton.setVisibility(View.INVISIBLE);
		}
		if (!getGameApp().canAddFeature(300)) {
			thirdButton.setVisibility(View.INVISIBLE);
			findViewById(R.id.AdsTestHeader).setVisibility(View.INVISIBLE);
		}
	}

	public void showLayout() {
		setContentView(R.layout.settings_d3ftc);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLayout();
		final TextView statisticsTextView = (TextView) findViewById(R.id.statisticsToggleTextView);

		// Writes the stored value back through setOptionEnabled so the toggle's text and colour
		// match it on open.
		setOptionEnabled(getGameApp().getStatisticsEnabled());
		statisticsTextView.setOnClickListener(
				new ToggleSettingListener(this));

		final Button resetButton = (Button) findViewById(R.id.resetButton);
		resetButton.setOnClickListener(
				new ResetButtonListener(this));

		// Assigned here and used by hideUnavailableButtons and onResume.
		firstButton = (ImageButton) findViewById(R.id.ibUnlock);
		secondButton = (ImageButton) findViewById(R.id.ibPlusMore);
		thirdButton = (ImageButton) findViewById(R.id.ibPlusPlus);

		final View gdprSettingsLayout = findViewById(
				R.id.gdpr_consent_layout
		);

		final Button gdprConsentButton = (Button) findViewById(
				R.id.gdpr_consent_button
		);

		// The consent views are optional in the layout; when either is missing the consent logic
		// is skipped.
		if (gdprSettingsLayout != null && gdprConsentButton != null) {
			final IConsentManager.ConsentStatus currentConsentStatus =
					ConsentManager.getInstance().getStatus();
			// Any other status hides both consent views instead of wiring the button.
			final boolean shouldBeAbleToChangeConsent =
					currentConsentStatus == IConsentManager.ConsentStatus.OPT_IN
							|| currentConsentStatus == IConsentManager.ConsentStatus.OPT_OUT;
			Log.i("varrav_tmplt_2z", "shouldBeAbleToChangeConsent " + shouldBeAbleToChangeConsent +
							" currentConsentStatus:" + currentConsentStatus);
			if (shouldBeAbleToChangeConsent) {
				gdprConsentButton.setOnClickListener(
						new SettingsActionListener(
								this
						));
			} else {
				gdprSettingsLayout.setVisibility(View.INVISIBLE);
				gdprConsentButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		hideUnavailableButtons();
		// Outside test mode all three buttons and the header are hidden regardless of their
		// features; in test mode the visibility left by hideUnavailableButtons stays and only
		// listeners are attached.
		if (!getGameApp().isAdsTestMode()) {
			findViewById(R.id.AdsTestHeader).setVisibility(View.INVISIBLE);
			firstButton.setVisibility(View.INVISIBLE);
			secondButton.setVisibility(View.INVISIBLE);
			thirdButton.setVisibility(View.INVISIBLE);
		} else {
			final int rewardCoinsBase = getGameApp().getRewardCoinsBase();
			// coinsPlus5 holds getMaxRewardCoins() and coinsPlus50 holds getMinCoinsToShow(); each
			// listener receives the base amount as well.
			final int coinsPlus5 = getGameApp().getMaxRewardCoins();
			final int coinsPlus50 = getGameApp().getMinCoinsToShow();
			firstButton.setOnClickListener(new UnlockPromptListener(this, rewardCoinsBase));
			secondButton.setOnClickListener(
					new PlusButtonListener(this, coinsPlus5, rewardCoinsBase));
			thirdButton.setOnClickListener(
					new PlusPlusButtonListener(this, coinsPlus50, coinsPlus5, rewardCoinsBase));
		}
	}

    /**
     * Null until onCreate assigns them.
     */
    public ImageButton firstButton;
    public ImageButton secondButton;
    public ImageButton thirdButton;

	/**
	 * The application of this activity.
	 *
	 * @return the application as FTCGameLikeApplication
	 */
	public FTCGameLikeApplication getGameApp() {
		return (FTCGameLikeApplication) getApplication();
	}

	/**
	 * Stores the statistics option and sets the text and color of its toggle accordingly.
	 *
	 * @param option - the new option of the setting
	 */
	public final void setOptionEnabled(final boolean option) {
		// The value is stored first, and the text and colour are then read back from the
		// application's getter.
		getGameApp().setStatisticsEnabled(option);
		final TextView statisticsToggleTextView = (TextView) findViewById(R.id.statisticsToggleTextView);
		// Set the text of the option
		statisticsToggleTextView.setText(
				getGameApp().getStatisticsEnabled() ? R.string.statisticsToggleOn : R.string.statisticsToggleOff);
		// Set the color of the option
		statisticsToggleTextView.setTextColor(
				getGameApp().getStatisticsEnabled() ? getResources().getColor(R.color.green) : getResources().getColor(R.color.greyText));
	}

	/**
	 * Returns this activity itself.
	 */
	public FTD3LikeSettingsActivity getActivity() {
		return this;
	}
}
