/*
 * Base Android activity that sets up two things for every screen. On each start it notifies the
 * application object, marks the app visible and opens a FlurryAgent session, and each stop closes
 * that session. On create it applies the application's locale choice to the activity's resources.
 */
package com.bravaren.template;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.brirelin.common.locale.LocaleUtils;


/**
 * Базовая активность приложения.
 */
public class BaseActivity extends Activity {
    @Override
    public void onStart()
    {
        super.onStart();

        TemplateApplication.instance.onActivityStarted();
        TemplateApplication.instance.setAppVisible(true);

        FlurryAgent.onStartSession(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        FlurryAgent.onEndSession(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateResourcesLocale();
    }

    /**
     * Принудительное применение локали ко всем ресурсам
     */
    public void updateResourcesLocale() {
        // A custom locale, when one is set, takes priority over the alias mapping. Any exception
        // is only logged, so the activity keeps its current resources instead of failing to open.
        try {
            String locale = TemplateApplication.instance.getCustomLocale();
            if (locale != null) {
                LocaleUtils.applyResoucesLocale(locale, this);
            } else {
                LocaleUtils.applyResoucesAliaces(TemplateApplication.instance.getLocaleResMapping(),this);
            }

        } catch (Exception e) {
            Log.e("app_template", "updateResoucesLocale e:" + e, e);
        }
    }

    public Activity getActivity() {
        return this;
    }
}
