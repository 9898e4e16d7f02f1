/*
 * Main-menu variant built on FTD3LikeMainActivity. It sets its own layout, shows a localized hint
 * image and wires six language flags to TimPackSwitchClickListener. It also runs a banner ad
 * through the lifecycle: the banner is created and registered with the application's ad manager in
 * onCreate, resumed and loaded in onStart, unloaded in onStop, and destroyed and unregistered in
 * onDestroy.
 */
package com.brirelin.template.ftclike.ftdtim2like;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import ads.manager.BannerManager;
import ui.pack.tim.TimPackSwitchClickListener;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.Constants;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.template.ftclike.ftd3like.FTD3LikeMainActivity;
import com.fensatix.finddiffssmi6.R;
import app.dialog.AppUtils;

public abstract class FTDTim2LikeMainActivity extends FTD3LikeMainActivity {

    /**
     * Null until onCreate, so every later lifecycle callback depends on onCreate having run first.
     */
    public BannerManager adBanner;


    @Override
    public void initContentView() {
        setContentView(R.layout.activity_main_tim2);
    }

    @Override
    public void showHint() {
        // The first asset that loads wins: hint_<custom or app locale>.jpg, then hint.jpg, then
        // hint_en.jpg, then hint_ru.png for the "ru" locale, and finally hint.png. If none loads,
        // the image is left empty, yet the hint is still marked shown.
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
        hintImage.setImageBitmap(bitmap);
        TemplateApplication.instance.markHintShown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flags are wired after super.onCreate, so the layout is already in place. Flags
        // absent from it are skipped.
        setLanguageButton("en", R.id.flag_en);
        setLanguageButton("ru", R.id.flag_ru);
        setLanguageButton("de", R.id.flag_de);
        setLanguageButton("fr", R.id.flag_fr);
        setLanguageButton("es", R.id.flag_es);
        setLanguageButton("it", R.id.flag_it);

        LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.bannerLayout);
        // The same banner instance is registered here and removed again in onDestroy.
        adBanner = new BannerManager(this, bannerContainer, Constants.AD_WHERE.LEVEL_PACKS_LIST_BANNER, Constants.AD_WHERE.MAIN_MENU_BANNER, getSimpleApplication().getAdManager());
        getSimpleApplication().getAdManager().addAdVarListener(adBanner);
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed and unregistered before super.onDestroy, the reverse of setup.
        adBanner.onDestroy();
        getSimpleApplication().getAdManager().removeAdVarListener(adBanner);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The banner is reloaded every time the screen becomes visible, and onStop releases it.
        adBanner.onResume();
        adBanner.manageBanner(null);
    }

    @Override
    public void onStop() {
        adBanner.unloadBanner();
        super.onStop();
    }

    /**
     * It is final and skips ids missing from the layout. Each flag carries its locale into a
     * TimPackSwitchClickListener.
     */
    public final void setLanguageButton(String locale, int viewId) {
        View flag = findViewById(viewId);
        if (flag == null) {
            return;
        }
        flag.setOnClickListener(new TimPackSwitchClickListener(this, locale));
    }
}
