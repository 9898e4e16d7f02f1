/*
 * Shows a catalog of apps that earn coins, an optional buy-coins button and an optional
 * rewarded-video button that grants coins. onCreate decides which buttons stay. Only when ads are
 * enabled does it build an interstitial manager set up for rewarded video, whose reward callback
 * arrives in handleRewardedVideoReward. onStart reloads the app list into a new AppForCoinsAdapter
 * each time the activity starts. interstitialManager may be null, so every lifecycle forward
 * checks it first.
 */
package com.brirelin.template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ads.manager.AdInterstitialManager;
import ads.manager.AdVarStatLogger;
import app.coins.PurchaseItem;
import app.dialog.AppPromoItemClickListener;
import app.dialog.OpenBuyCoinsClickListener;
import app.dialog.RewardedVideoClickListener;

import com.bravaren.template.BaseActivity;
import com.bravaren.template.TemplateApplication;
import com.brirelin.common.Constants;
import com.brirelin.common.advar.mobile.IAdVarStatLogger;
import com.brirelin.common.advar.mobile.IInterstitialManager;
import com.brirelin.common.advar.mobile.IRewardedVideoRewardListener;
import com.brirelin.common.advar.mobile.IRewardedVideoStartStopListener;
import com.brirelin.common.rest.RestProvider;

import java.util.List;

@SuppressWarnings("unused")
public class AppsForCoinsActivity extends BaseActivity implements IRewardedVideoRewardListener, IRewardedVideoStartStopListener {
    
	public List<PurchaseItem> apps;
	public IInterstitialManager interstitialManager;
	public IAdVarStatLogger statLogger;
	
	public static IInterstitialManager getInterstitialManager(AppsForCoinsActivity activity) {
		return activity.interstitialManager;
	}
	
	public static List getApps(AppsForCoinsActivity activity) {
		return activity.apps;
	}

	@Override
	public void handleRewardedVideoReward(Constants.AD_WHERE adWhere, Constants.AD_TYPE adType, int rewardAmount, boolean rewardIsProvided, int rewardType) {
		getSimpleApplication().statisticEvent("rewardedVideo", "success", "" + rewardIsProvided);
		getSimpleApplication().statisticEvent("rewardedVideo", "success-" + rewardIsProvided, adType.getId());
		getSimpleApplication().statisticEvent("rewardedVideo", "where", "" + adWhere.getId());
		getSimpleApplication().statisticEvent("rewardedVideo", "adType", "" + adType.getId());
		if (!rewardIsProvided || rewardType != 0) return;
		getSimpleApplication().statisticEvent("rewardedVideo", "forWhatReward", "coins");
		int cost = getSimpleApplication().getVideoRewardCoins(rewardType);
		if (getSimpleApplication().addCoins(cost)) {
			Toast.makeText(this, getString(R.string.levelUnlockRewardedVideoSuccess, cost), Toast.LENGTH_SHORT).show();
		}
	}

	public ASimpleApplication getSimpleApplication() {
		return (ASimpleApplication) getApplication();
	}
	
	@Override
	public void onBackPressed() {
		// interstitialManager is null when ads are disabled or its construction threw, and then
		// the default back handling runs.
		if (interstitialManager != null && interstitialManager.onBackPressedOnUiThread())
			return;
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.app_for_coins_layout);
		
		boolean removeBuyCoinsBttn = false;
		Intent intent = getIntent();
		// A missing or unreadable removeBuyCoinsBttn extra leaves the button in place unless
		// billing is unavailable.
		if (intent != null) {
			try {
				removeBuyCoinsBttn = intent.getBooleanExtra("removeBuyCoinsBttn", false);
			} catch (Exception e) {
			}
		}
		
		View buyCoinsButton = findViewById(R.id.buyCoinsButton);
		// The button is removed from its parent rather than hidden, so it takes no space.
		if (!TemplateApplication.instance.isBillingAvailable() || removeBuyCoinsBttn) {
			ViewGroup parent = (ViewGroup)buyCoinsButton.getParent();
			parent.removeView(buyCoinsButton);
		} else {
			buyCoinsButton.setOnClickListener(new OpenBuyCoinsClickListener(this));
		}

		// If a step throws, the later steps are skipped and the trace is printed;
		// interstitialManager stays null only when the throw comes before its construction.
		if (getSimpleApplication().isAdsEnabled()) {
			try {
				statLogger = new AdVarStatLogger(getSimpleApplication().getPackageId(), RestProvider.getInstance(), getSimpleApplication(), getSimpleApplication(), true);
				interstitialManager = new AdInterstitialManager(this, getSimpleApplication().getAdManager(), getSimpleApplication());
				interstitialManager.asRrewardedVideoManager(Constants.AD_WHERE.GAME_DEFAULT_REWARDED_VIDEO, this, statLogger, this);
				interstitialManager.init();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The reward button is kept only when ads are enabled and a manager exists; otherwise it
		// is removed from its parent. Its label uses the coin amount for reward type 0.
		View rewardedVideoLayout = findViewById(R.id.rewardedVideoLayout);
		if (rewardedVideoLayout != null) {
			if (getSimpleApplication().isAdsEnabled() && interstitialManager != null) {
				int cost = getSimpleApplication().getVideoRewardCoins(0);
				if (cost == cost) {
					((Button)rewardedVideoLayout).setText(getString(R.string.getCoinsForFreeRewardedVideo, cost));
				} else {
					((Button)rewardedVideoLayout).setText(getString(R.string.getCoinsForRewardedVideoDiscount, cost, cost));
				}
				rewardedVideoLayout.setOnClickListener(new RewardedVideoClickListener(this));
			} else {
				((ViewGroup)rewardedVideoLayout.getParent()).removeView(rewardedVideoLayout);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (interstitialManager != null) interstitialManager.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (interstitialManager != null) interstitialManager.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (interstitialManager != null) interstitialManager.onResume();
		getSimpleApplication().flushRewards();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		ListView apps2CoinsListView = (ListView) findViewById(R.id.promoListView);
		// The list is fetched again on every onStart, and the adapter uses this same reference;
		// its getCount requires the list to be non-null.
		apps = getSimpleApplication().getAppsForCoins(true, true, true);
		apps2CoinsListView.setAdapter(new AppForCoinsAdapter(this, apps));
		
		// show the catalog label only if the list of apps is not empty
		try {
			// INVISIBLE keeps the label's space in the layout; any exception here, such as a
			// missing view, is ignored.
			TextView catalogInstruction = (TextView)findViewById(R.id.catalogInstruction);
			catalogInstruction.setVisibility(View.INVISIBLE);
			if (apps != null && apps.size() > 0) catalogInstruction.setVisibility(View.VISIBLE);
		} catch (Exception e) {}
		
		apps2CoinsListView.setOnItemClickListener(new AppPromoItemClickListener(this));

		if (interstitialManager != null) interstitialManager.onStart();
	}

	/**
	 * Binds each PurchaseItem to an app_promo_row, using symbol as the name, description as the
	 * description and amount as the price text; getItemId returns 0 for every row.
	 */
	public class AppForCoinsAdapter extends BaseAdapter {
		public List<PurchaseItem> apps;
		public Context context;

		public AppForCoinsAdapter(Context context, List<PurchaseItem> apps) {
			this.apps = apps;
			this.context = context;
		}

		@Override
		public int getCount() {
			return this.apps.size();
		}

		@Override
		public Object getItem(int i) {
			return this.apps.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			// A recycled row is reused as is, and all three texts are overwritten below, so no
			// stale values remain.
			if (view == null)
				view = LayoutInflater.from(context).inflate(R.layout.app_promo_row, null);
			final PurchaseItem app = this.apps.get(i);
			TextView appName = (TextView) view.findViewById(R.id.appName);
			TextView appDescriptionLabel = (TextView) view.findViewById(R.id.appDescriptionLabel);
			TextView price = (TextView) view.findViewById(R.id.price);
			appName.setText(app.symbol);
			appDescriptionLabel.setText(app.description);
			price.setText("" + app.amount);
			return view;
		}
	}

	@Override
	public void rewardedVideoStarted(Constants.AD_TYPE adType) {
	}

	@Override
	public void rewardedVideoStopped(Constants.AD_TYPE adType) {
	}
	
	@Override
	public void onStop() {
		// Stops the manager before super.onStop, the reverse of onStart's order.
		if (interstitialManager != null) interstitialManager.onStop();
		super.onStop();
	}
}
