/*
 * Shows a level screen with its own layout, and the first time the level pack screen would open it
 * shows a full-screen hint image instead. openLevelScreen checks the application-wide hint-shown
 * flag. showHint makes the hint layout visible, fills its image from assets and sets that flag, so
 * the next openLevelScreen call goes straight to openLevelPackScreen. onCreate must run before
 * showHint because it binds hintLayout and hintImage and starts the layout invisible.
 */
package com.brirelin.template.ftclike.ftdexg3like;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.ui.levels.HideBannerListener;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.template.ftclike.ftd3like.FTD3LikeLevelsActivity;
import app.dialog.AppUtils;

public class FTDExg3LikeLevelsActivity extends FTD3LikeLevelsActivity {

	@Override
	public void initViews() {
		setContentView(R.layout.ftdexg3like_l_layout);
	}

	@Override
	public void openLevelScreen() {
		if (TemplateApplication.instance.isHintShown()) {
			openLevelPackScreen();
		} else {
			showHint();
		}
	}

	public View hintLayout;
	public ImageView hintImage;

	public void showHint() {
		hintLayout.setVisibility(View.VISIBLE);

		final String customLocale = TemplateApplication.instance.getCustomLocale();

		Bitmap bmp = null;

		// Assets are tried in this order: a locale JPEG (the custom locale wins over the device
		// locale), then hint.jpg, hint_en.jpg and finally a PNG. For example, with device locale
		// "de" and no hint_de.jpg, hint.jpg is tried next.
		if (customLocale != null) {
			bmp = AppUtils.loadAssetBitmap(this, "hint_" + customLocale + ".jpg");
		} else {
			bmp = AppUtils.loadAssetBitmap(this, "hint_" + LocaleUtils.getLocale(getSimpleApplication()) + ".jpg");
		}
		if (bmp == null) {
			bmp = AppUtils.loadAssetBitmap(this, "hint.jpg");
		}
		if (bmp == null) {
			bmp = AppUtils.loadAssetBitmap(this, "hint_en.jpg");
		}
		if (bmp == null) {
			if ("ru".equals(LocaleUtils.getLocale(getSimpleApplication()))) {
				bmp = AppUtils.loadAssetBitmap(this, "hint_ru.png");
				if (bmp == null) {
					bmp = AppUtils.loadAssetBitmap(this, "hint.png");
				}
			} else {
				bmp = AppUtils.loadAssetBitmap(this, "hint.png");
			}
		}
		hintImage.setImageBitmap(bmp);
		TemplateApplication.instance.markHintShown();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		{
			hintLayout = findViewById(R.id.tutorialBannerLayout);
			hintImage = (ImageView) findViewById(R.id.hintImage);
			hintLayout.setVisibility(View.INVISIBLE);
			View btnClose = findViewById(R.id.btnClose);
			if (btnClose != null) {
				btnClose.setOnClickListener(new HideBannerListener(this));
			}
		}
	}
}
