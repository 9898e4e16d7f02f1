/*
 * Main-menu screen for a pack-based game layout. It sets its own layout and wires the title, play,
 * resume, share, license and settings buttons and six language flags to listener objects. It owns
 * a BannerManager whose life follows the activity: it is created and registered with the
 * application's ad manager in onCreate, resumed and loaded in onStart, unloaded in onStop, and
 * destroyed and unregistered in onDestroy. manageNotice decides whether the launch button replaces
 * the notice button, then hands off to updateExtraButtons. Subclasses supply updateExtraButtons,
 * the title texts and the pack activity class, and refresh simply re-runs manageNotice.
 */
package com.brirelin.template.ftclike.ftdsmi2like;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.manager.BannerManager;
import app.ui.packs.TitleTapListener;
import app.ui.packs.PlayClickListener;
import app.ui.packs.ResumeClickListener;
import app.ui.packs.LicenseClickListener;
import app.ui.packs.SettingsClickListener;
import app.ui.packs.PackSwitchClickListener;
import app.ui.packs.LaunchClickListener;
import app.ui.packs.ShareClickListener;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.Constants;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.template.ftclike.FTCGameLikeMainActivity;
import app.dialog.AppUtils;

public abstract class FTDSmi2LikeMainActivity extends FTCGameLikeMainActivity {

	public abstract Class getPackActivityClass();

	/**
	 * Null until onCreate runs, yet onStart, onStop and onDestroy dereference it without a check.
	 */
	public BannerManager adBanner;

	@Override
	public FTDSmi2LikeApplication getSimpleApplication() {
		// The cast requires the application object to be an FTDSmi2LikeApplication; any other type
		// throws ClassCastException here.
		return (FTDSmi2LikeApplication) getApplication();
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_main_smi2);
	}

	@Override
	public void showHint() {
        // Each step loads an asset only if the one before it failed: hint_<custom locale>.jpg (or
        // hint_<app locale>.jpg), then hint.jpg, then hint_en.jpg, then hint_ru.png for "ru" only,
        // then hint.png. For locale "de" with only hint.png present, the three jpg lookups fail,
        // "de" is not "ru", so hint.png is used.
        hintLayout.setVisibility(View.VISIBLE);
        String cl = TemplateApplication.instance.getCustomLocale();
        Bitmap bitmap;
        if(cl != null) {
            bitmap = AppUtils.loadAssetBitmap(this, "hint_" + cl + ".jpg");
        } else {
            bitmap = AppUtils.loadAssetBitmap(this, "hint_" + LocaleUtils.getLocale(getSimpleApplication()) + ".jpg");
        }
        if(bitmap == null) {
            bitmap = AppUtils.loadAssetBitmap(this, "hint.jpg");
        }
        if(bitmap == null) {
            bitmap = AppUtils.loadAssetBitmap(this, "hint_en.jpg");
        }
        if(bitmap == null) {
            if("ru".equals(LocaleUtils.getLocale(getSimpleApplication()))) {
                bitmap = AppUtils.loadAssetBitmap(this, "hint_ru.png");
                if (bitmap == null) {
                    bitmap = AppUtils.loadAssetBitmap(this, "hint.png");
                }
            } else {
                bitmap = AppUtils.loadAssetBitmap(this, "hint.png");
            }
        }
		// If every lookup failed, the bitmap is null and the image is cleared, but the hint is
		// still marked as shown.
		hintImage.setImageBitmap(bitmap);
        TemplateApplication.instance.markHintShown();
	}

	@Override
	public void initExtras() {
	}

	@Override
	public void manageNotice() {
		super.manageNotice();

		ImageButton noticeButton = (ImageButton) this
				.findViewById(R.id.ibNotice);
		ImageButton launchButton = (ImageButton) this
				.findViewById(R.id.ibPurchased);
		TextView launchTitle = (TextView) this
				.findViewById(R.id.tvPurchased);

		if (launchButton != null) {
			// The launch button is reset to hidden with no listener, so it only appears when the
			// checks below turn it back on.
			launchButton.setVisibility(View.INVISIBLE);
			launchButton.setOnClickListener(null);
		}
		// The launch button only takes the place of a hidden notice button. launchTitle is assumed
		// to exist whenever launchButton does.
		if (noticeButton.getVisibility() == View.INVISIBLE
				&& launchButton != null) {
			if (getSimpleApplication().hasPacksToDownload()) {
				launchButton.setVisibility(View.VISIBLE);
				launchTitle.setVisibility(View.VISIBLE);
				launchTitle.setText(R.string.defeatOpenLevelsBuy);
				launchButton
						.setOnClickListener(new LaunchClickListener(this));
			}
		}
		// This runs on every path, whether or not the launch button was shown.
		updateExtraButtons();
	}

	public abstract String getTitleText();

	public abstract String getSubtitleText();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title, subtitle, share, license and settings views are dereferenced without null
		// checks, so the layout must contain them.
		TextView titleText = (TextView) this.findViewById(R.id.app_title_tv);

		titleText.setText(getTitleText());
		titleText.setOnClickListener(new TitleTapListener(this));

		TextView subtitleText = (TextView) this
				.findViewById(R.id.app_subtitle_tv);

		subtitleText.setText(getSubtitleText());

		View startBttn = this.findViewById(R.id.btnPlay);
		// Play and resume are optional in the layout and are skipped when absent.
		if (startBttn != null) {
			startBttn.setOnClickListener(new PlayClickListener(this));
		} else {
			Log.e("varrav_tmplt_old", "!!!!startBttn " + R.id.btnPlay + " vs " + R.id.btnPlay);
		}

		View resumeButton = this.findViewById(R.id.resumeButton);
		if(resumeButton != null)
				resumeButton.setOnClickListener(new ResumeClickListener(this));

		View shareMenu = findViewById(R.id.share_button);
		shareMenu.setOnClickListener(new ShareClickListener(this));

		View licenseButton = findViewById(R.id.license_button);
		licenseButton.setOnClickListener(new LicenseClickListener(this));

		View settingsButton = findViewById(R.id.btn_settings);
		settingsButton.setOnClickListener(new SettingsClickListener(this));

		// setLanguageButton ignores ids missing from the layout, so a layout can offer any subset
		// of these six locales.
		setLanguageButton("en", R.id.flag_en);
		setLanguageButton("ru", R.id.flag_ru);
		setLanguageButton("de", R.id.flag_de);
		setLanguageButton("fr", R.id.flag_fr);
		setLanguageButton("es", R.id.flag_es);
		setLanguageButton("it", R.id.flag_it);

        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.bannerLayout);
        // The banner fills the bannerLayout container and is registered as a listener on the
        // application's shared ad manager. onDestroy removes that registration.
        adBanner = new BannerManager(this, bannerContainer, Constants.AD_WHERE.LEVEL_PACKS_LIST_BANNER, Constants.AD_WHERE.MAIN_MENU_BANNER, getSimpleApplication().getAdManager());
        getSimpleApplication().getAdManager().addAdVarListener(adBanner);
	}

    @Override
    public void onDestroy() {
        // Teardown runs in reverse of onCreate, before super.onDestroy.
        adBanner.onDestroy();
        getSimpleApplication().getAdManager().removeAdVarListener(adBanner);
        super.onDestroy();
    }

    @Override
	public void onResume() {
		super.onResume();
		TextView starsText = (TextView) this.findViewById(R.id.starsCountText);
		// This is refreshed on every resume so that stars earned on other screens show. Adding ""
		// turns the number into text, because setText(int) would treat it as a string resource id.
		starsText.setText(getSimpleApplication().getTotalStars() + "");
	}

    @Override
    public void onStart() {
        super.onStart();
        // The banner is resumed and reloaded each time the activity becomes visible. onStop
        // unloads it.
        adBanner.onResume();
        adBanner.manageBanner(null);
    }

    @Override
    public void onStop() {
        adBanner.unloadBanner();
        super.onStop();
    }

	/**
	 * It is final, so every flag gets a PackSwitchClickListener that carries its locale code. A
	 * missing view is skipped silently.
	 */
	public final void setLanguageButton(String locale, int viewId) {
		View flag = findViewById(viewId);
		if (flag == null) {
			return;
		}
		flag.setOnClickListener(new PackSwitchClickListener(this, locale));
	}

	@Override
	public void refresh() {
		manageNotice();
	}
	public abstract void updateExtraButtons();


}
