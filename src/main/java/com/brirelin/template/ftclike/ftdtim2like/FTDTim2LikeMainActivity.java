package com.brirelin.template.ftclike.ftdtim2like;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.EventLogger;
import ads.manager.BannerManager;
import ui.pack.tim.TimPackSwitchClickListener;

import com.bravaren.template.TemplateApplication;
import com.brirelin.common.Constants;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.template.ftclike.ftd3like.FTD3LikeMainActivity;

public abstract class FTDTim2LikeMainActivity extends FTD3LikeMainActivity {

    public BannerManager adBanner;


    @Override
    public void initContentView() {
        setContentView(2131361848);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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
        flag.setOnClickListener(new TimPackSwitchClickListener(this, locale));
    }
}
