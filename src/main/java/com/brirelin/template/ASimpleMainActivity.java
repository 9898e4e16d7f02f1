/*
 * Connects the main menu activity to the application's update, privacy, analytics and reward
 * services. onCreate runs optional post-create work, may open a privacy dialog, logs two Flurry
 * "update" events that describe how the activity was started, and restarts inactivity
 * notifications. Each of these steps has its own try/catch, so one failure does not stop the rest.
 * onStart and onStop refresh update parameters and report the activity to the application, and
 * onResume calls flushRewards. A static byte-swapping routine and a locale-aware hint image loader
 * are also here.
 */
package com.brirelin.template;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.util.Log;


import com.flurry.android.FlurryAgent;
import com.bravaren.template.MainActivity;
import com.brirelin.common.locale.LocaleUtils;


import java.util.HashMap;
import java.util.Map;
import app.dialog.AppUtils;

@SuppressWarnings("unused")
public abstract class ASimpleMainActivity<T> extends MainActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (getSimpleApplication().isUpdateEnabled()) {
        	// onAfterCreate runs only when updates are enabled; any exception is logged and
        	// creation continues.
        	try {getSimpleApplication().onAfterCreate();} catch (Exception e) {Log.e("varrav_tmplt_2z", "while requestPostponedTapjoyConnect e:" + e, e);}
        }
        
        // The privacy dialog is attempted only with self-promo enabled, passing the reward video
        // count and the application's URLs.
        try {if (getSimpleApplication().isSelfPromoEnabled()) getSimpleApplication().getAdManager().tryToCallPrivacyDialog(this, getSimpleApplication().getRewardVideoCount(), getSimpleApplication().getStoreUrl(), getSimpleApplication().getTermsUrl(), getSimpleApplication().getSupportUrl(), getSimpleApplication().getShareUrl(), getSimpleApplication().getConsentPublisherUrl());}
        catch (Exception e) {Log.e("varrav_tmplt_2z", "while tryToCallPrivacyDialog e:" + e, e);}
        
        try {
			// A start type of 100, which is also the default when the extra is absent, skips
			// logging. Otherwise two events are sent; for example, start type 3 with icon type 2
			// gives {icon_type: type_2} and then {icon_type_3: type_2}.
			if (getAcStartType() != 100) {
			    String key = "type_" + getIconType();
			    Map<String, String> params = new HashMap<String, String>();
			    params.put("icon_type", key );
			    FlurryAgent.logEvent("update", params);
			    
			    String key1 = "icon_type_" + getAcStartType();
			    String key2 = "type_" + getIconType();
			    Map<String, String> params2 = new HashMap<String, String>();
			    params2.put(key1, key2);
			    FlurryAgent.logEvent("update", params2);
			}
		} catch (Exception e) {
			Log.w("varrav_tmplt_old", "ASimpleMainActivity cannot fl ic_type e:" + e);
		}
        // Any exception from restarting notifications is dropped without logging.
        try {if (getSimpleApplication().getUpdateSystem() != null) getSimpleApplication().getUpdateSystem().restartInactivityNotifications();} catch (Exception expt) {}
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
    }

    @Override
    public void onPause() {
	super.onPause();
	
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

	@Override
	public void onResume() {
		super.onResume();
		getSimpleApplication().flushRewards();
	}
	
	@Override
	public void onStart() {
		// The adVarRewardReceiver view is passed to removeViewIfFullVersion before super.onStart
		// runs.
		getSimpleApplication().removeViewIfFullVersion(findViewById(R.id.adVarRewardReceiver));
		
		super.onStart();
		
		if (getSimpleApplication().getUpdateSystem() != null) getSimpleApplication().getUpdateSystem().changeSpecificUpdateParams();
		getSimpleApplication().onActivityStarted(this);
	}
    
	@Override
    public void onStop() {
		super.onStop();
		if (getSimpleApplication().getUpdateSystem() != null) getSimpleApplication().getUpdateSystem().changeSpecificUpdateParams();
		getSimpleApplication().onActivityStopped(this);
    }
    
    /**
     * Swaps bytes of the buffer in place, row by row; the step between rows grows by one with each row.
     */
    public static void shuffleBytes(byte[] inOutByteArray, int length, int offset) {
		// difference is the row count, (length - offset) / 3 clamped to 1..7, and the first row's
		// step is length - (difference - 1). For length 12 and offset 0 there are 4 rows with
		// steps 9, 10, 11 and 12. On a 12-byte array, byte 0 is swapped with 9, then with 10, then
		// with 11, and step 12 swaps nothing.
		int difference = Math.max(1, Math.min(7, (length - offset) / 3));
		int stepBetweenRow = length - (difference - 1);
		for(int z = 0; z < difference; z++) {// row count
			for(int b = 1; ; b++) {
				// The lower index adds offset while the upper one adds only offset / 2; a row ends
				// once the upper index passes the array end.
				int element = stepBetweenRow * b + (offset / 2);
				if (element > inOutByteArray.length - 1) break;
				byte L = inOutByteArray[(b - 1) * stepBetweenRow + offset];
				inOutByteArray[(b - 1) * stepBetweenRow + offset] = inOutByteArray[element];
				inOutByteArray[element] = L;
			}
			stepBetweenRow++;// increase step length between rows at each row
		}
	}
    
    @Override
	public void showHint() {
		hintLayout.setVisibility(View.VISIBLE);
		// The Russian locale tries hint_ru.png first and falls back to hint.png when that load
		// returns null; other locales use hint.png directly.
		if ("ru".equals(LocaleUtils.getLocale(getSimpleApplication()))) {
			Bitmap bitmap = AppUtils.loadAssetBitmap(this, "hint_ru.png");
			hintImage.setImageBitmap(bitmap != null ? bitmap : AppUtils.loadAssetBitmap(this, "hint.png"));
		}else
			hintImage.setImageBitmap(AppUtils.loadAssetBitmap(this, "hint.png"));
	}
    
	public ASimpleApplication getSimpleApplication() {
		return (ASimpleApplication) getApplication();
    }
    
    public int getIconType() {
		// An absent extra or any exception gives -1, which is logged as "type_-1".
		try {return getIntent().getIntExtra("iep_icon_type", -1);} catch (Exception e) {return -1;}
	}
	
	public int getAcStartType() {
		// Defaults to 100, the value onCreate treats as "do not log".
		try {return getIntent().getIntExtra("iep_ac_start_type", 100);} catch (Exception e) {return 100;}
	}
}
