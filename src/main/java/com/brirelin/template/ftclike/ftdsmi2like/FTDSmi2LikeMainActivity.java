package com.brirelin.template.ftclike.ftdsmi2like;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.EventLogger;
import ads.manager.BannerManager;
import app.ui.packs.ReviewPromptListener;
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

public abstract class FTDSmi2LikeMainActivity extends FTCGameLikeMainActivity {

	public abstract Class getPackActivityClass();

	public BannerManager adBanner;

	@Override
	public FTDSmi2LikeApplication getSimpleApplication() {
		return (FTDSmi2LikeApplication) getApplication();
	}

	@Override
	public void initContentView() {
		setContentView(2131361846);
	}

	@Override
	public void showHint() {
        hintLayout.setVisibility(View.VISIBLE);
        String cl = TemplateApplication.instance.getCustomLocale();
        Bitmap bitmap;
        if(cl != null) {
            bitmap = EventLogger.loadHintBitmap(this, "hint_" + cl + ".jpg");
        } else {
            bitmap = EventLogger.loadHintBitmap(this, "hint_" + LocaleUtils.getLocale(getSimpleApplication()) + ".jpg");
        }
        if(bitmap == null) {
            bitmap = EventLogger.loadHintBitmap(this, "hint.jpg");
        }
        if(bitmap == null) {
            bitmap = EventLogger.loadHintBitmap(this, "hint_en.jpg");
        }
        if(bitmap == null) {
            if("ru".equals(LocaleUtils.getLocale(getSimpleApplication()))) {
                bitmap = EventLogger.loadHintBitmap(this, "hint_ru.png");
                if (bitmap == null) {
                    bitmap = EventLogger.loadHintBitmap(this, "hint.png");
                }
            } else {
                bitmap = EventLogger.loadHintBitmap(this, "hint.png");
            }
        }
		hintImage.setImageBitmap(bitmap);
        TemplateApplication.instance.markHintShown();
	}

	@Override
	public void initExtras() {
	}

	@Override
	public void manageNotice() {
		super.manageNotice();

		ImageButton editButton = (ImageButton) this
				.findViewById(2131165420);
		ImageButton launchButton = (ImageButton) this
				.findViewById(2131165421);
		TextView launchTitle = (TextView) this
				.findViewById(2131165423);

		if (launchButton != null) {
			launchButton.setVisibility(View.INVISIBLE);
			launchButton.setOnClickListener(null);
		}
		if (editButton.getVisibility() == View.INVISIBLE
				&& launchButton != null) {
			if (getSimpleApplication().hasPacksToDownload()) {
				launchButton.setVisibility(View.VISIBLE);
				launchTitle.setVisibility(View.VISIBLE);
				launchTitle.setText(2131493028);
				launchButton
						.setOnClickListener(new LaunchClickListener(this));
			}
		}
		updateExtraButtons();
	}

	public abstract String getTitleText();

	public abstract String getSubtitleText();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView titleText = (TextView) this.findViewById(2131165354);

		titleText.setText(getTitleText());
		titleText.setOnClickListener(new ReviewPromptListener(this));

		TextView subtitleText = (TextView) this
				.findViewById(2131165356);

		subtitleText.setText(getSubtitleText());

		View startBttn = this.findViewById(2131165503);
		if (startBttn != null) {
			startBttn.setOnClickListener(new PlayClickListener(this));
		} else {
			Log.e("varrav_tmplt_old", "!!!!startBttn " + 2131165503 + " vs " + 2131165503);
		}

		View startEditBttn = this.findViewById(2131165371);
		if(startEditBttn != null)
				startEditBttn.setOnClickListener(new ResumeClickListener(this));

		View shareMenu = findViewById(2131165288);
		shareMenu.setOnClickListener(new ShareClickListener(this));

		View reportBttnLvl = findViewById(2131165275);
		reportBttnLvl.setOnClickListener(new LicenseClickListener(this));

		View settingsFlag = findViewById(2131165287);
		settingsFlag.setOnClickListener(new SettingsClickListener(this));

		setLanguageButton("en", 2131165277);
		setLanguageButton("ru", 2131165281);
		setLanguageButton("de", 2131165276);
		setLanguageButton("fr", 2131165279);
		setLanguageButton("es", 2131165278);
		setLanguageButton("it", 2131165280);

        LinearLayout bannerContainer = (LinearLayout) findViewById(2131165253);
        adBanner = new BannerManager(this, bannerContainer, Constants.AD_WHERE.LEVEL_PACKS_LIST_BANNER, Constants.AD_WHERE.MAIN_MENU_BANNER, getSimpleApplication().getAdManager());
        getSimpleApplication().getAdManager().addAdVarListener(adBanner);
	}

    @Override
    public void onDestroy() {
        adBanner.onDestroy();
        getSimpleApplication().getAdManager().removeAdVarListener(adBanner);
        super.onDestroy();
    }

    @Override
	public void onResume() {
		super.onResume();
		TextView starsText = (TextView) this.findViewById(2131165353);
		starsText.setText(getSimpleApplication().getTotalStars() + "");
	}

    @Override
    public void onStart() {
        super.onStart();
        adBanner.onResume();
        adBanner.manageBanner(null);
    }

    @Override
    public void onStop() {
        adBanner.unloadBanner();
        super.onStop();
    }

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
