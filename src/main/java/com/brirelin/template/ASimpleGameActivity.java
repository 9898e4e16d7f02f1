/*
 * Adds ad handling and the level-completion flow to a generic game activity. onCreate builds a
 * banner manager over the banner_image layout and one interstitial manager, which also becomes a
 * rewarded-video manager when ads are enabled, then registers both as listeners on the
 * application's ad manager. The lifecycle overrides forward to the interstitial manager. onDestroy
 * unregisters both managers and sets the fields to null, so no method that touches them may run
 * after it. When a level is finished or skipped, onBackToMenu reports the event, refreshes the UI,
 * schedules the win check and calls an interstitial.
 */
package com.brirelin.template;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.util.Log;

import ads.manager.AdInterstitialManager;
import ads.manager.AdVarStatLogger;
import ads.manager.BannerManager;
import app.dialog.LevelPuzzle;
import app.dialog.WinCheckTask;

import com.brirelin.common.Constants;
import com.brirelin.common.advar.mobile.IAdVarStatLogger;
import com.brirelin.common.advar.mobile.IInterstitialManager;
import com.brirelin.common.rest.RestProvider;


@SuppressWarnings({"unused", "rawtypes"})
public abstract class ASimpleGameActivity<T extends LevelPuzzle> extends ABaseGameActivity<T> {
	
	// Created in onCreate and set to null in onDestroy, as is interstitialManager; methods that
	// dereference them assume they run between the two.
	public BannerManager bannerManager;
	public IInterstitialManager interstitialManager;
	// Stays null unless ads are enabled and the AdVarStatLogger constructor succeeds in onCreate.
	public IAdVarStatLogger statLogger;
	
	public abstract float getScale();

	// For the full version only, hintCount is divided by getScale and truncated toward zero: 10
	// hints with a scale of 4 become 2, and a scale below 1 raises the count.
	public void applyScale() {
		if (getGameApp().isFullVersion()) {
			hintCount = (int) (hintCount / getScale());
		}
	}
	
	@Override
	public boolean canShowAds() {
        // These calls run on every query, so answering unloads the banner and stops in-gameplay
        // interstitials. A failure is only logged and does not change the result, which is true
        // only when the app is not the full version.
        try {
            bannerManager.unloadBanner();
            interstitialManager.stopShowAdInGameplay();
            interstitialManager.tryToPreload();
        } catch (Exception expt) {
            Log.e("varrav_tmplt_old", "ASimpleGameActivity: cannot unmanageWinScreenBanner in continueClicked e:" + expt, expt);
        }
        return !getGameApp().isFullVersion();
	}
	
	@Override
	public ASimpleApplication getGameApp() {
		return (ASimpleApplication) getApplication();
	}
	
	@Override
	public void onBackPressed() {
		// The interstitial manager gets the back press first; handleBackPressed runs only when it
		// returns false.
		if (interstitialManager.onBackPressedOnUiThread()) {
			return;
		}
		handleBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout bannerImage = (LinearLayout) findViewById(R.id.banner_image);
		bannerManager = new BannerManager(this, bannerImage, Constants.AD_WHERE.GAME_WIN_SCREEN_BANNER, getGameApp().getAdManager());
		
		interstitialManager = new AdInterstitialManager(this, getGameApp().getAdManager(), getGameApp());
		// Configured for the win-screen interstitial before the optional rewarded-video role and
		// before init.
		interstitialManager.asInterstitialManager(Constants.AD_WHERE.GAME_WIN_SCREEN_INTERSTITIAL, getGameApp().getAdVarStatLogger(), null);
		
		// If creating the stat logger or setting up rewarded video throws, the trace is printed
		// and init below still runs with only the interstitial role from above.
		if (getGameApp().isAdsEnabled()) {
			try {
				statLogger = new AdVarStatLogger(getGameApp().getPackageId(), RestProvider.getInstance(), getGameApp(), getGameApp(), true);
				interstitialManager.asRrewardedVideoManager(Constants.AD_WHERE.GAME_DEFAULT_REWARDED_VIDEO, this, statLogger, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			interstitialManager.init();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// onDestroy removes these same two listeners, so the ad manager keeps no reference to this
		// activity's managers after it.
		getGameApp().getAdManager().addAdVarListener(bannerManager);
		getGameApp().getAdManager().addAdVarListener(interstitialManager);
	}
	
	@Override
	public void onDestroy() {
		// Managers are torn down and unregistered before super.onDestroy; after the fields are
		// nulled, getInterstitialManager returns null.
		bannerManager.onDestroy();
		interstitialManager.onDestroy();
		
		getGameApp().getAdManager().removeAdVarListener(bannerManager);
		getGameApp().getAdManager().removeAdVarListener(interstitialManager);
		
		bannerManager = null;
		interstitialManager = null;
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		interstitialManager.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		interstitialManager.onResume();
		
		getGameApp().flushRewards();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		interstitialManager.onStart();
	}
    
	@Override
    public void onStop() {
    	// Stops the manager before the superclass stop, the reverse of onStart, which starts it
    	// after.
    	interstitialManager.onStop();
		super.onStop();
    }
	
	@Override
	public void onBackToMenu() {
		// Does nothing unless the level is finished or skipped. The privacy event goes out only
		// with self-promo enabled, and any exception from it is swallowed so the refresh, win
		// check and interstitial still run.
		if (currentLevel.isFinishedOrSkipped()) {
            try {
                if (getGameApp().isSelfPromoEnabled()) {
                    if (currentLevel.isFinished()) {
                        getGameApp().getAdManager().privacyEvent(Constants.PrivacyEvent.LEVEL_FINISHED, getGameApp().getRewardVideoCount());
                    } else {
                        getGameApp().getAdManager().privacyEvent(Constants.PrivacyEvent.LEVEL_SKIPED, getGameApp().getRewardVideoCount());
                    }
                }
            } catch (Exception expt) {
            }
            
			refreshUi();
			finishWithDelay();
			interstitialManager.callInterstitial();
		}
	}
	
	public void finishWithDelay() {
		if (!getGameApp().isFullVersion()) {
			showHintCounterAnimation();
		}
		
		WinCheckTask task = new WinCheckTask(this);
		
		// A delay of 0 runs the WinCheckTask synchronously inside this call; any other value posts
		// it to handler with that delay in milliseconds.
		if (getWinCheckDelay() == 0) {
			// Run immediately if no delay is needed
			task.run();
		} else {
			// Run after a delay
			handler.postDelayed(task, getWinCheckDelay());
		}
	}
	
	public abstract void handleBackPressed();
	
	@Override
	public void onLevelReady() {
	}
	
	public static void resetGame(ASimpleGameActivity simpleGameActivity) {
		simpleGameActivity.refreshUi();
	}
	
	@Override
	public IInterstitialManager getInterstitialManager() {
		// Returns the manager only while it exists and isAsRewardedManager reports true; otherwise
		// null.
		if (interstitialManager != null && interstitialManager.isAsRewardedManager())
			return interstitialManager;
		return null;
	}

	public static BannerManager getBannerManager(ASimpleGameActivity activity) {
		return activity.bannerManager;
	}
}
