/*
 * Shows interstitial and rewarded-video ads for one activity through AdMob, Chartboost and Vungle,
 * and leaves the choice of network to IAdManager.choseAd. A caller enables a role with
 * asInterstitialManager or asRrewardedVideoManager, which create that role's collections. It then
 * calls init, or the ad manager calls adVarServerDataChanged, to start each SDK and begin loading.
 * callInterstitial and callRewardedVideo reset the retry state, choose an AdPart and post it to
 * the UI thread. SDK listeners then report start, stop, reward and load failure back into shared
 * fields such as interstitialShowingType and the fail depths. A failed load adds its type to a
 * retry set and triggers a new choice, with at most five retries.
 */
package ads.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.brirelin.common.Constants;
import com.brirelin.common.ads.storage.data.IPackgeable;
import com.brirelin.common.ads.storage.v2.AdAppKey;
import com.brirelin.common.ads.storage.v2.AdBlock;
import com.brirelin.common.ads.storage.v2.AdPart;
import com.brirelin.common.ads.storage.v2.AdRewardedVideoPart;
import com.brirelin.common.ads.storage.v2.AdSelfPromoInterstitialToDialogPart;
import com.brirelin.common.advar.mobile.IAdManager;
import com.brirelin.common.advar.mobile.IAdStatisticHelper;
import com.brirelin.common.advar.mobile.IAdVarStatLogger;
import com.brirelin.common.advar.mobile.IConsentStatusChangeListener;
import com.brirelin.common.advar.mobile.IInterstitialManager;
import com.brirelin.common.advar.mobile.IInterstitialStartStopListener;
import com.brirelin.common.advar.mobile.IRewardedVideoRewardListener;
import com.brirelin.common.advar.mobile.IRewardedVideoStartStopListener;
import com.brirelin.common.advar.mobile.AdLimitReason;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleSettings;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class AdInterstitialManager implements IInterstitialManager, IConsentStatusChangeListener
{
	/**
	 * Set to null in onDestroy; isInited(), init, callInterstitial and callRewardedVideo check it
	 * before use.
	 */
	public Activity activity;

	/**
	 * Source of configuration, ad choice, GDPR state and SDK-version checks for every decision in
	 * this class.
	 */
	public IAdManager adManager;
	public IAdStatisticHelper statisticHelper;

	/**
	 * Set in onDestroy so that retry chains, posted tasks and late SDK callbacks that reach the
	 * guarded methods return without acting.
	 */
	public boolean destroyed;
	/**
	 * Becomes true only in asInterstitialManager, which also creates interstitialRetryTypes,
	 * interstitialCacheTimes and interstitialInitedTypes; guarded methods return early so those
	 * null collections are not touched before then.
	 */
	public boolean interstitialEnabled;
	/**
	 * Flag for the rewarded role, whose collections are likewise created only in
	 * asRrewardedVideoManager.
	 */
	public boolean rewardedEnabled;

	//interstitial
	public Handler handler;
	/**
	 * Seeded with the current time; it drives both the random preload pause in callInterstitial
	 * and the weighted draw in pickWeightedAdPart.
	 */
	public Random random;
	/**
	 * Read by canShowInterstitial, which blocks a new interstitial for 30 seconds after the last
	 * one started.
	 */
	public long lastInterstitialShownTime = 0;
	/**
	 * Read by canShowInterstitial, which blocks a new interstitial for 20 seconds after the last
	 * one closed.
	 */
	public long lastInterstitialClosedTime = 0;

	/**
	 * Number of load failures since the last callInterstitial; onInterstitialLoadFailed passes it
	 * as the depth of the next choice and resets it after the sixth failure.
	 */
	public int interstitialFailDepth = 0;
	/**
	 * Types that failed during the current attempt, passed to choseAd as the types already tried
	 * so that another network is picked.
	 */
	public Set< Constants.AD_TYPE > interstitialRetryTypes;
	public Constants.AD_WHERE interstitialWhere;
	/**
	 * Time of the last load request per type; cacheInterstitial uses it to issue at most one
	 * request per type every 15 seconds.
	 */
	public Map< Constants.AD_TYPE, Long > interstitialCacheTimes;
	public InterstitialAd admobInterstitial;
	public String vungleInterstitialPlacementId;
	/**
	 * Parsed from the placement's param1 in initVungle; when true, loadAd does not call
	 * Vungle.loadAd for interstitials.
	 */
	public boolean vungleInterstitialFlag;
	public IAdVarStatLogger interstitialLogger;
	public IInterstitialStartStopListener interstitialListener;
	/**
	 * Filled lazily by getDialogManager, with one SelfPromoManager per dialog placement; all of
	 * them are destroyed in onDestroy.
	 */
	public Map< Constants.AD_WHERE, SelfPromoManager > dialogManagers;
	/**
	 * Set by stopShowAdInGameplay and cleared at each callInterstitial; canShowInterstitial
	 * honours it only when the ad manager asks to prevent interstitials in gameplay.
	 */
	public boolean stopShowingInGameplay = false;
	/**
	 * Null until the first choice of an attempt records whether that network was monetary; retries
	 * at depth > 0 read it to pick the monetary and nonmonetary coefficients.
	 */
	public Boolean lastAttemptWasMonetary;
	public AdPart lastInterstitialAd;
	public Set< Constants.AD_TYPE > interstitialInitedTypes;
	/**
	 * Type whose show call was issued but has not yet reported start, stop or failure; listeners
	 * compare against it to tell a failure of the ad being shown from a background preload
	 * failure.
	 */
	public Constants.AD_TYPE interstitialShowingType;
	/**
	 * Start of a still-running AdMob load noticed by showInterstitial, used to force a new request
	 * after 90 seconds.
	 */
	public Long admobLoadStartTime = null;

	//rewarded
	public long lastInitTime = -1;
	/**
	 * Negative until markVungleFailed first runs; canRetryVungle switches from a 5-second to a
	 * 30-second wait once it is set.
	 */
	public long lastVungleFailTime = -1;
	public Set< Constants.AD_TYPE > rewardedInitedTypes;
	public Constants.AD_WHERE rewardedWhere;
	/**
	 * Range of rewards across the configured rewarded parts, rebuilt by init and
	 * adVarServerDataChanged through updateRewardRange.
	 */
	public int minReward, maxReward;
	public IRewardedVideoRewardListener rewardedRewardListener;
	/**
	 * Value given to callRewardedVideo and returned unchanged to the reward listener, so the
	 * caller can match a reward to its request.
	 */
	public int rewardedCallId;
	public IAdVarStatLogger rewardedLogger;
	public IRewardedVideoStartStopListener rewardedStartStopListener;
	/**
	 * admobRewardedPart fixes the AdMob ad unit used by loadRewardedAd; rewardedPart is the part
	 * last chosen to show, and its reward is what notifyRewardGranted reports.
	 */
	public AdRewardedVideoPart admobRewardedPart, rewardedPart;
	public RewardedVideoAd admobRewardedAd;
	public String vungleRewardedPlacementId;
	public boolean vungleRewardedFlag;
	public Constants.AD_TYPE rewardedShowingType;
	public int rewardedFailDepth = 0;
	public Set< Constants.AD_TYPE > rewardedRetryTypes;
	public Map< Constants.AD_TYPE, Long > rewardedCacheTimes;

	/**
	 * Registers itself for consent changes; onDestroy removes the registration. The Handler binds
	 * to the Looper of the constructing thread, so delayed refresh tasks run on that thread.
	 */
	public AdInterstitialManager( Activity _activity, IAdManager _adManager, IAdStatisticHelper _statisticHelper )
	{
		activity = _activity;
		adManager = _adManager;
		statisticHelper = _statisticHelper;
		destroyed = false;

		//
		handler = new Handler();
		random = new Random( System.currentTimeMillis() );
		dialogManagers = new HashMap< Constants.AD_WHERE, SelfPromoManager >();
		lastAttemptWasMonetary = null;

		//
		rewardedEnabled = false;

		//
		adManager.addConsentStatusChangeListener( this );
	}

	/**
	 * Records the start time that canShowInterstitial checks, then clears interstitialShowingType
	 * so later load-failure callbacks for this type are no longer treated as failures of the shown
	 * ad.
	 */
	public final void onInterstitialStarted( Constants.AD_TYPE adType )
	{
		lastInterstitialShownTime = System.currentTimeMillis();

		onAdStateChanged();

		if( interstitialListener != null )
			interstitialListener.interstitialStarted( adType );

		interstitialShowingType = null;
	}

	/**
	 * Throttles load requests per type. For example, with a request at t=0, a call at t=10000 ms
	 * does nothing and a call at t=16000 ms loads again. Because the time is stored before loadAd
	 * runs, a request that throws still blocks the next one for 15 seconds.
	 */
	public final void cacheInterstitial( Constants.AD_TYPE adType )
	{
		if( adType == null )
		{
			Log.e( "studio_ads_old", "InterstitialManager: cacheAttempt adType==null" );
			return;
		}

		if( !interstitialEnabled )
			return;

		boolean gotCache = false;
		try
		{
			if( interstitialEnabled )
			{
				Long time = interstitialCacheTimes.get( adType );
				gotCache =
						time == null
								|| ( System.currentTimeMillis() - time > 15000L );
			}

			if( gotCache )
			{
				if( interstitialEnabled )
					interstitialCacheTimes.put( adType, System.currentTimeMillis() );

				loadAd( adType );
			}
		}
		catch( Exception e )
		{
			Log.e( "studio_ads_old", "InterstitialManager: !cacheAttempt e:" + e + " adType: " + adType, e );
		}
	}

	/**
	 * Rewarded counterpart of cacheInterstitial with the same 15-second throttle per type; any
	 * exception is dropped without logging.
	 */
	public void cacheRewardedAdIfStale( Constants.AD_TYPE adType )
	{
		if( !rewardedEnabled )
			return;

		if( adType == null )
			return;

		boolean gotCache = false;

		try
		{
			if( rewardedEnabled )
			{
				Long time = rewardedCacheTimes.get( adType );
				gotCache =
					time == null
					|| ( System.currentTimeMillis() - time > 15000L );
			}

			if( gotCache )
			{
				if( rewardedEnabled )
					rewardedCacheTimes.put( adType, System.currentTimeMillis() );

				loadRewardedAd( adType );
			}
		}
		catch( Exception ignored ){ }
	}

	/**
	 * Adds a type to the set that isInited(adType) consults, so init and adVarServerDataChanged
	 * skip that network afterwards.
	 */
	public void markInterstitialInited( Constants.AD_TYPE adType )
	{
		if( !interstitialEnabled )
			return;

		interstitialInitedTypes.add( adType );
	}

	/**
	 * Compares by identity with the type being shown; when nothing is showing, a null adType also
	 * matches.
	 */
	public boolean isShowingInterstitial( Constants.AD_TYPE adType )
	{
		return interstitialShowingType == adType;
	}

	/**
	 * Runs for a failed show or load of the ad being shown. When the ad manager allows fallback,
	 * each failure raises the depth and re-chooses while excluding every failed type. The sixth
	 * failure (depth 6) resets the depth and the retry set and logs the attempt as closed. Without
	 * fallback, the attempt is logged as closed at once.
	 */
	public final void onInterstitialLoadFailed( Constants.AD_TYPE adType )
	{
		if( destroyed || !interstitialEnabled )
			return;

		try
		{
			interstitialShowingType = null;

			if( adManager.loadAnotherAdIfFail() )
			{
				//пытаемся другую рекламу
				++interstitialFailDepth;
				interstitialRetryTypes.add( adType );

				if( interstitialFailDepth > 5 )
				{
					interstitialFailDepth = 0;
					interstitialRetryTypes.clear();
					interstitialLogger.closed( Constants.AD_TYPE.SITE, "mxd", null );
				}
				else
					chooseInterstitialAd( interstitialRetryTypes, interstitialFailDepth );
			}
			else
				interstitialLogger.closed( Constants.AD_TYPE.SITE, "dnl", null );
		}
		catch( Exception e )
		{
			Log.e( "studio_ads_old", "error in failLoad adType:" + adType + " depth:" + interstitialFailDepth + " e:" + e, e );
		}
	}

	/**
	 * Records the close time for the 20-second gap in canShowInterstitial, notifies the listener
	 * and clears the showing type.
	 */
	public void onInterstitialStopped( Constants.AD_TYPE adType )
	{
		lastInterstitialClosedTime = System.currentTimeMillis();

		onAdStateChanged();

		if( interstitialListener != null )
			interstitialListener.interstitialStopped( adType );

		interstitialShowingType = null;
	}

	/**
	 * Asks the ad manager for an interstitial part and acts on its type. SELF_GAME goes to a
	 * SelfPromoManager, SITE ends the attempt with a logged reason, and any other type is posted
	 * for showing. triedTypes may be null on the first call.
	 */
	public final void chooseInterstitialAd( Set< Constants.AD_TYPE > triedTypes, int depth )
	{
		if( destroyed || !interstitialEnabled )
			return;

		interstitialShowingType = null;

		// ищем какая реклама разрешена и выбираем ее
		AdLimitReason reason = new AdLimitReason( "unk" );
		// The first choice of an attempt uses the ad manager's default weighting; only retries
		// pass coefficients.
		if( depth == 0 )
			lastInterstitialAd = adManager.choseAd( interstitialWhere, triedTypes, Constants.NOT_REWARDABLE_PROCESS.DEVIDE, true, this, reason );
		else
		{
			float monetaryCoeff = 1.0F;
			float nonmonetaryCoeff = 1.0F;

			// Coefficients change from 1.0 only when the first choice was monetary; Math.abs keeps
			// them non-negative, and values other than 1.0 are logged either way.
			if( lastAttemptWasMonetary != null )
			{
				if( lastAttemptWasMonetary )
				{
					monetaryCoeff = Math.abs( adManager.getAdVarData().getMonetaryCoeffIfWasMonetary() );
					nonmonetaryCoeff = Math.abs( adManager.getAdVarData().getNonmonetaryCoeffIfWasMonetary() );

					if( monetaryCoeff < 1.0F || nonmonetaryCoeff < 1.0F )
						Log.e( "studio_ads_old", "InterstitialManager loadAndShowInterstitial is it normal ??? monetaryCoeff < default monetaryCoeff:" + monetaryCoeff + " default:" + 1.0F + " nonmonetaryCoeff:" + nonmonetaryCoeff + " default:" + 1.0F );
					else if( monetaryCoeff > 1.0F || nonmonetaryCoeff > 1.0F )
						Log.e( "studio_ads_old", "InterstitialManager loadAndShowInterstitial use coeff monetaryCoeff > default monetaryCoeff:" + monetaryCoeff + " default:" + 1.0F + " nonmonetaryCoeff:" + nonmonetaryCoeff + " default:" + 1.0F );
				}
			}
			else
				Log.e( "studio_ads_old", "InterstitialManager loadAndShowInterstitial initialAttemptWasMonetary==null but depth:" + depth );

			lastInterstitialAd = adManager.choseAd( interstitialWhere, triedTypes, Constants.NOT_REWARDABLE_PROCESS.DEVIDE, true, monetaryCoeff, nonmonetaryCoeff, this, reason );
		}

		// The part returned by choseAd is dereferenced here, so the ad manager must always return
		// a part; a null type ends the attempt after logging.
		Constants.AD_TYPE choosenAdType = lastInterstitialAd.getAdType();
		if( choosenAdType == null )
		{
			Log.e( "studio_ads_old", "InterstitialManager loadAndShowInterstitial adType==null lastInterstitialAdData:" + lastInterstitialAd );
			return;
		}

		// Only depth 0 logs the attempt and records whether it was monetary, so retries keep
		// comparing against the initial choice.
		if( depth == 0 )
		{
			interstitialLogger.attempt( lastInterstitialAd.getAdType() );
			lastAttemptWasMonetary = lastInterstitialAd.getAdType().isMonetary();
		}

		switch( choosenAdType )
		{
			case SELF_GAME:
			{
				// Only a self-promo that opens a dialog placement is supported; any other
				// SELF_GAME part, or a missing dialog manager, is treated like a failure and
				// re-chosen one level deeper with SELF_GAME excluded.
				AdPart announcementInGame = lastInterstitialAd;
				if( announcementInGame instanceof AdSelfPromoInterstitialToDialogPart )
				{
					Constants.AD_WHERE dialogWhere = ( ( AdSelfPromoInterstitialToDialogPart ) announcementInGame ).getWhere();
					SelfPromoManager interstitialSelfManager = getDialogManager( dialogWhere, interstitialWhere );

					if( interstitialSelfManager != null )
					{
						AdPart promoPart = interstitialSelfManager.chooseSelfPromo( true );

						// A SITE result from the dialog manager means it offered no self-promo, so
						// the interstitial chain falls back to another network instead.
						if( promoPart.getAdType() == Constants.AD_TYPE.SITE )
						{
							// When the chain came from onInterstitialLoadFailed, triedTypes is
							// interstitialRetryTypes itself, so this addition lasts until the next
							// callInterstitial clears it.
							if( triedTypes == null )
								triedTypes = new HashSet<>();

							triedTypes.add( choosenAdType );
							chooseInterstitialAd( triedTypes, depth + 1 );
						}
						else if( promoPart.getAdType() == Constants.AD_TYPE.SELF_GAME )
						{
							// Logs the attempt as closed under SELF_GAME with the promoted package
							// id, or the text "null" when the part has none.
							String packageId = promoPart instanceof IPackgeable ? ( ( IPackgeable ) promoPart ).getPackageId() : null;
							interstitialLogger.closed( Constants.AD_TYPE.SELF_GAME, packageId != null ? packageId : "null", null );
						}
					}
					else
					{
						Log.e( "studio_ads_old", "InterstitialManager loadAndShowInterstitial no such dialogManager lastInterstitialAdData:" + lastInterstitialAd + " dialogWhere:" + dialogWhere );

						if( triedTypes == null )
							triedTypes = new HashSet<>();

						triedTypes.add( choosenAdType );
						chooseInterstitialAd( triedTypes, depth + 1 );
					}
				}
				else
				{
					Log.e( "studio_ads_old", "InterstitialManager loadAndShowInterstitial no implementation lastInterstitialAdData:" + lastInterstitialAd );

					if( triedTypes == null )
						triedTypes = new HashSet<>();

					triedTypes.add( choosenAdType );
					chooseInterstitialAd( triedTypes, depth + 1 );
				}
				break;
			}
			case SITE:
			{
				interstitialLogger.closed( Constants.AD_TYPE.SITE, "ntc", "ntc_" + reason.getReason() );
				break;
			}
			default:
			{
				// Every other type is a network interstitial and is handed to addInterstitialAd.
				addInterstitialAd( lastInterstitialAd );
				break;
			}
		}
	}

	public boolean isShowingRewarded( Constants.AD_TYPE adType )
	{
		return rewardedShowingType == adType;
	}

	/**
	 * runOnUiThread executes the task at once when already on the UI thread and posts it
	 * otherwise; a null part is logged and dropped.
	 */
	protected void addInterstitialAd( AdPart adPart )
	{
		if( destroyed || !interstitialEnabled )
			return;

		if( adPart == null )
		{
			Log.e( "studio_ads_old", "InterstitialManager cannot addInterstitialAd with null" );
			return;
		}

		activity.runOnUiThread( new InterstitialAddTask( this, adPart ) );
	}

	/**
	 * Keyed only by dialogWhere, so parentWhere matters only when the manager is first created;
	 * returns null only for a null dialogWhere.
	 */
	public final SelfPromoManager getDialogManager( Constants.AD_WHERE dialogWhere, Constants.AD_WHERE parentWhere )
	{
		if( dialogWhere == null )
			return null;

		SelfPromoManager dialogManager = dialogManagers.get( dialogWhere );
		if( dialogManager == null )
		{
			dialogManager = new SelfPromoManager( dialogWhere, parentWhere, activity, adManager, statisticHelper, null, null );
			dialogManagers.put( dialogWhere, dialogManager );
		}

		return dialogManager;
	}

	/**
	 * Starts a background load for one network; showInterstitial later checks readiness. An
	 * unknown type does nothing.
	 */
	public final void loadAd( Constants.AD_TYPE adType )
	{
		switch( adType )
		{
			case ADMOB:
			{
				// admobInterstitial exists only after init found an AdMob part, so AdMob loads are
				// skipped until then.
				if( admobInterstitial != null )
				{
					AdRequest adRequest = null;
					// A non-personalized request is built only when the SDKs use GDPR and the user
					// is affected; otherwise a plain request is used.
					if( adManager.isAdSdksUseGdpr() && adManager.isAffectedByGDPR() )
					{
						//неперсонализированная реклама
						Bundle extras = new Bundle();
						extras.putString( "npa", "1" );
						adRequest = new AdRequest.Builder().addNetworkExtrasBundle( AdMobAdapter.class, extras ).build();
					}
					if( adRequest == null )
						adRequest = new AdRequest.Builder().build();
					admobInterstitial.loadAd( adRequest );
				}
				break;
			}
			case CHARTBOOST:
			{
				// Chartboost caches by the placement id of interstitialWhere.
				Chartboost.cacheInterstitial( interstitialWhere.getId() );
				break;
			}
			case VUNGLE:
			{
				// When Vungle is not initialized, no load is attempted; the SDK is re-initialized
				// through markVungleFailed, but only after the waits that canRetryVungle allows.
				if( Vungle.isInitialized() )
				{
					if( !vungleInterstitialFlag && vungleInterstitialPlacementId != null )
						Vungle.loadAd( vungleInterstitialPlacementId, new NoOpLoadCallback( this ) );
					break;
				}

				try
				{
					if( canRetryVungle( adType ) )
						markVungleFailed();
				}
				catch( Exception ignored ){ }
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Returns false only for types it cannot show; for supported types it returns true even when
	 * nothing was shown, because a missing ad is reported through onInterstitialLoadFailed, which
	 * may start the next choice.
	 */
	public final boolean showInterstitial( Constants.AD_TYPE adType, String partSubtype )
	{
		boolean result = true;

		switch( adType )
		{
			// Requires admobInterstitial to have been created by init.
			case ADMOB:
			{
				if( admobInterstitial.isLoaded() )
				{
					interstitialShowingType = adType;
					admobInterstitial.show();
					admobLoadStartTime = null;
				}
				else
				{
					// If no load is running, a new one is requested. If a load is running, the
					// first call records its start and later calls request again only after
					// 1000*60*1.5 = 90000 ms. For example, a start noted at t0 gives no request at
					// t0+60 s and a request at t0+95 s, still subject to the 15-second throttle.
					onInterstitialLoadFailed( adType );
					if( !admobInterstitial.isLoading() )
					{
						cacheInterstitial( adType );
						admobLoadStartTime = null;
					}
					else
					{
						if( admobLoadStartTime == null )
							admobLoadStartTime = System.currentTimeMillis();
						else
						{
							if( System.currentTimeMillis() - admobLoadStartTime > 1000 * 60 * 1.5 )
							{
								cacheInterstitial( adType );
								admobLoadStartTime = null;
							}
						}
					}
				}
				break;
			}
			case CHARTBOOST:
			{
				// Only the interstitial subtype of a Chartboost part can be shown here; any other
				// subtype is reported as a failure without requesting a load.
				if( Constants.AD_PART_SUBTYPE.INTERSTITIAL.getId().equals( partSubtype ) )
				{
					if( Chartboost.hasInterstitial( interstitialWhere.getId() ) )
					{
						interstitialShowingType = adType;
						Chartboost.showInterstitial( interstitialWhere.getId() );
					}
					else
					{
						onInterstitialLoadFailed( adType );
						cacheInterstitial( adType );
					}
				}
				else
					onInterstitialLoadFailed( adType );
				break;
			}
			case VUNGLE:
			{
				// Interstitials let the back button close the ad immediately, whereas the rewarded
				// path in showRewarded disables that.
				if( Vungle.isInitialized() && vungleInterstitialPlacementId != null )
				{
					if( Vungle.canPlayAd( vungleInterstitialPlacementId ) )
					{
						interstitialShowingType = adType;
						AdConfig adConfig = new AdConfig();
						adConfig.setBackButtonImmediatelyEnabled( true );
						adConfig.setMuted( false );
						Vungle.playAd( vungleInterstitialPlacementId, adConfig, new InterstitialPlayCallback( this, adType ) );
					}
					else
					{
						onInterstitialLoadFailed( adType );
						cacheInterstitial( adType );
					}
					break;
				}

				// When the SDK is down or no placement id is known, a re-initialization may be
				// started within the retry waits, and the show is reported as failed either way.
				try
				{
					if( !Vungle.isInitialized() && canRetryVungle( adType ) )
						markVungleFailed();
				}
				catch( Exception ignored ){ }

				onInterstitialLoadFailed( adType );
				break;
			}
			default:
			{
				result = false;
				break;
			}
		}

		return result;
	}

	/**
	 * Checks run in this order and the first failing check names the reason. As an example, with
	 * an ad started at t and closed at t+15 s: at t+25 s the result is "lrt", at t+32 s it is
	 * "lop" (17 s since the close), and at t+36 s it is true. Passing true for
	 * enableSkipGameplayPreventCare skips the gameplay block.
	 */
	public final boolean canShowInterstitial( Constants.AD_TYPE testedType, AdLimitReason reason, boolean enableSkipGameplayPreventCare )
	{
		if( !enableSkipGameplayPreventCare && adManager.preventInterstitialAppearInGameplay() && stopShowingInGameplay )
		{
			reason.setReason( "pig" );
			return false;
		}

		if( System.currentTimeMillis() - lastInterstitialShownTime < 30000L )
		{
			reason.setReason( "lrt" );
			return false;
		}
		else if( System.currentTimeMillis() - lastInterstitialClosedTime < 20000L )
		{
			reason.setReason( "lop" );
			return false;
		}

		return true;
	}

	/**
	 * Empty hook called on every interstitial start and stop; a subclass can override it to react
	 * to those transitions.
	 */
	public void onAdStateChanged()
	{

	}

	/**
	 * Must run before init so that the interstitial networks are set up. Calling it again replaces
	 * the collections, which forgets the inited types and the cache times.
	 */
	@Override
	public void asInterstitialManager( Constants.AD_WHERE adWhere, IAdVarStatLogger adStatLogger, IInterstitialStartStopListener interstitialListener )
	{
		interstitialEnabled = true;

		interstitialWhere = adWhere;
		interstitialLogger = adStatLogger;

		this.interstitialListener = interstitialListener;

		interstitialRetryTypes = new HashSet< Constants.AD_TYPE >();
		interstitialCacheTimes = new HashMap<>();
		interstitialInitedTypes = new HashSet< Constants.AD_TYPE >();
	}

	/**
	 * Rewarded counterpart of asInterstitialManager, with the same ordering requirement before
	 * init.
	 */
	@Override
	public void asRrewardedVideoManager( Constants.AD_WHERE adWhere, IRewardedVideoRewardListener rewardedRewardListener, IAdVarStatLogger adStatLogger, IRewardedVideoStartStopListener rewardedStartStopListener )
	{
		rewardedEnabled = true;

		rewardedWhere = adWhere;
		this.rewardedRewardListener = rewardedRewardListener;
		rewardedLogger = adStatLogger;
		this.rewardedStartStopListener = rewardedStartStopListener;

		rewardedRetryTypes = new HashSet< Constants.AD_TYPE >();
		rewardedCacheTimes = new HashMap<>();
		rewardedInitedTypes = new HashSet< Constants.AD_TYPE >();
	}

	@Override
	public boolean isAsInterstitialManager()
	{
		return interstitialEnabled;
	}

	@Override
	public boolean isAsRewardedManager()
	{
		return rewardedEnabled;
	}

	/**
	 * Single Chartboost delegate for both roles, fixed to the type given at creation. Its failure
	 * callbacks act only while that type is the one being shown, so failures of automatic caching
	 * do not start retries.
	 */
	class CBDelegate extends ChartboostDelegate
	{
		public Constants.AD_TYPE adType;

		public CBDelegate( Constants.AD_TYPE adType )
		{
			this.adType = adType;
		}

		@Override
		public void didCacheInterstitial( String location )
		{
		}

		@Override
		public void didCacheRewardedVideo( String location )
		{
		}

		@Override
		public boolean shouldRequestInterstitial( String location )
		{
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial( String location )
		{
			return true;
		}

		@Override
		public void didFailToLoadInterstitial( String location, CBError.CBImpressionError error )
		{
			if( isShowingInterstitial( adType ) )
				onInterstitialLoadFailed( adType );
		}

		@Override
		public void didFailToLoadRewardedVideo( String location, CBError.CBImpressionError error )
		{
			if( isShowingRewarded( adType ) )
				onRewardedLoadFailed( adType );
		}

		/**
		 * Logs the close only when an attempt vendor has been recorded, then reports the stop.
		 */
		@Override
		public void didDismissInterstitial( String location )
		{
			if( interstitialLogger.getAttemptVendor() != null )
				interstitialLogger.closed( adType, location, null );

			onInterstitialStopped( adType );
		}

		@Override
		public void didCloseInterstitial( String location )
		{

		}

		@Override
		public void didClickInterstitial( String location )
		{
		}

		@Override
		public void didCloseRewardedVideo( String location )
		{

		}

		@Override
		public void didDismissRewardedVideo( String location )
		{
			if( rewardedLogger.getAttemptVendor() != null )
				rewardedLogger.closed( adType, location, null );

			onRewardedStopped( adType );
		}

		/**
		 * The reward amount passed by Chartboost is not used; notifyRewardGranted reports the
		 * reward of rewardedPart.
		 */
		@Override
		public void didCompleteRewardedVideo( String location, int reward )
		{
			notifyRewardGranted( adType, true );
		}

		@Override
		public void didDisplayInterstitial( String location )
		{
			onInterstitialStarted( adType );
		}

		@Override
		public void didDisplayRewardedVideo( String location )
		{
			onRewardedStarted( adType );
		}

		/**
		 * Errors from this setter are caught as Throwable, so a setter missing from the Chartboost
		 * SDK does not break initialization.
		 */
		@Override
		public void didInitialize()
		{
			try{ Chartboost.setShouldRequestInterstitialsInFirstSession( true ); } catch( Throwable ignored ){ }
		}
	}

	/**
	 * Routes AdMob rewarded-video events into the shared rewarded flow. On close it logs, reports
	 * the stop and requests the next load, subject to the 15-second throttle.
	 */
	class AdMobRewardedVideoListener implements RewardedVideoAdListener
	{
		public Constants.AD_TYPE adType;

		public AdMobRewardedVideoListener( Constants.AD_TYPE adType )
		{
			this.adType = adType;
		}

		@Override
		public void onRewarded( RewardItem rewardItem )
		{
			notifyRewardGranted( adType, true );
		}

		@Override
		public void onRewardedVideoAdClosed()
		{
			rewardedLogger.closed( adType, null, null );
			onRewardedStopped( adType );
			cacheRewardedAdIfStale( adType );
		}

		@Override
		public void onRewardedVideoAdFailedToLoad( int errorCode )
		{
			if( isShowingRewarded( adType ) )
				onRewardedLoadFailed( adType );
		}

		@Override
		public void onRewardedVideoStarted()
		{
			onRewardedStarted( adType );
		}

		@Override
		public void onRewardedVideoAdLeftApplication()
		{

		}

		@Override
		public void onRewardedVideoAdLoaded()
		{

		}

		@Override
		public void onRewardedVideoAdOpened()
		{

		}

		@Override
		public void onRewardedVideoCompleted()
		{

		}
	}

	/**
	 * AdMob interstitial events: opening counts as the start, and closing logs, reports the stop
	 * and preloads the next ad.
	 */
	class AdmobListener extends AdListener
	{
		public Constants.AD_TYPE adType;

		public AdmobListener( Constants.AD_TYPE adType )
		{
			this.adType = adType;
		}

		@Override
		public void onAdLoaded()
		{

		}

		@Override
		public void onAdFailedToLoad( int errorCode )
		{
			if( isShowingInterstitial( adType ) )
				onInterstitialLoadFailed( adType );
		}

		@Override
		public void onAdOpened()
		{
			onInterstitialStarted( adType );
		}

		@Override
		public void onAdLeftApplication()
		{

		}

		@Override
		public void onAdClosed()
		{
			interstitialLogger.closed( adType, null, null );
			onInterstitialStopped( adType );
			cacheInterstitial( adType );
		}
	}

	/**
	 * Lets Chartboost consume the back press while its ad is on screen; returns false if
	 * Chartboost declines or throws.
	 */
	@Override
	public boolean onBackPressedOnUiThread()
	{
		try
		{
			if( Chartboost.onBackPressed() )
				return true;
		}
		catch( Exception ignored ){ }

		return false;
	}

	/**
	 * Repeats the init sequence when new server data arrives for this manager. Networks already
	 * marked inited are skipped, so only newly supported networks start. Events from any other
	 * IAdManager, or arriving after onDestroy, are ignored.
	 */
	@Override
	public void adVarServerDataChanged( IAdManager manager )
	{
		if( adManager != manager || activity == null )
			return;

		if( rewardedEnabled )
		{
			// Sentinels let the first reward seen by updateRewardRange become both bounds. For
			// example, rewards 5 and 20 give 5..20; if no reward part is seen, the clamps at the
			// end set both to 0.
			minReward = Integer.MAX_VALUE;
			maxReward = Integer.MIN_VALUE;
		}

		try
		{
			Constants.AD_TYPE adMobType = Constants.AD_TYPE.ADMOB;
			// AdMob is set up only for an enabled role that is supported and not yet inited.
			boolean admobAsInterstitial = interstitialEnabled
					&& !isInited( adMobType )
					&& adManager.isAdTypeSupported( adMobType );
			boolean admobAsRewarded = rewardedEnabled
					&& !isInitedRewarded( adMobType )
					&& adManager.isRewardedVideoAdTypeSupported( adMobType );
			boolean mayStartAdmob = true;

			if( admobAsRewarded || admobAsInterstitial )
			{
				// Without a key, mayStartAdmob stays true, so the ad objects are still created but
				// MobileAds.initialize is not called.
				AdAppKey key = adManager.getAdKey( adMobType );

				//там может просто не быть ключа
				if( key != null )
				{
					mayStartAdmob = adManager.isSupportedSdk( key.getMinSdk(), key.getMaxSdk(), true );

					if( mayStartAdmob && key.getKey() != null && !key.getKey().trim().isEmpty() )
						MobileAds.initialize( this.activity, key.getKey(), null );
				}
			}

			if( mayStartAdmob )
			{
				if( admobAsInterstitial )
				{
					AdPart adPart = pickWeightedAdPart( interstitialWhere, adMobType, null, 1, true, true, true );
					if( adPart != null)
					{
						// Created once, so the ad unit of the first part picked stays fixed; later
						// runs only request a load and mark the type inited.
						if( admobInterstitial == null )
						{
							admobInterstitial = new InterstitialAd( this.activity );
							admobInterstitial.setAdUnitId( adPart.getId() );
							admobInterstitial.setAdListener( new AdmobListener( adMobType ) );
						}

						cacheInterstitial( adMobType );
						markInterstitialInited( adMobType );
					}
				}
				if( admobAsRewarded )
				{
					AdPart adPart = pickWeightedAdPart( rewardedWhere, adMobType, null, 1, true, true, true );
					if( adPart != null && adPart instanceof AdRewardedVideoPart )
					{
						// The rewarded instance, its part and its contribution to the reward range
						// are set only on first creation.
						if( admobRewardedAd == null )
						{
							admobRewardedPart = ( AdRewardedVideoPart )adPart;
							admobRewardedAd = MobileAds.getRewardedVideoAdInstance( this.activity );
							admobRewardedAd.setRewardedVideoAdListener( new AdMobRewardedVideoListener( adMobType ) );

							updateRewardRange( adPart );
						}

						cacheRewardedAdIfStale( adMobType );
						markRewardedInited( adMobType );
					}
				}
			}
		}
		catch( Exception ignored )
		{

		}

		// Stored before initVungle so canRetryVungle measures its 5-second wait from this point.
		lastInitTime = System.currentTimeMillis();
		initVungle();

		try
		{
			Constants.AD_TYPE cbType = Constants.AD_TYPE.CHARTBOOST;
			boolean chartboostAsInterstitial =
					interstitialEnabled
					&& !isInited( cbType )
					&& adManager.isAdTypeSupported( cbType );

			if( chartboostAsInterstitial )
			{
				AdAppKey key = adManager.getAdKey( cbType );
				// A missing key leaves mayStartCb false, which prevents key from being
				// dereferenced.
				boolean mayStartCb = key != null;
				mayStartCb = mayStartCb ? adManager.isSupportedSdk( key.getMinSdk(), key.getMaxSdk(), true ) : mayStartCb;

				if( mayStartCb )
				{
					// Consent is corrected before startWithAppId so that Chartboost starts with
					// the right data-use consent.
					if( adManager.isAdSdksUseGdpr() )
						syncChartboostGdprConsent();

					Chartboost.startWithAppId( this.activity, key.getKey(), key.getKey2() );
					Chartboost.setDelegate( new CBDelegate( cbType ) );
					try{ Chartboost.setShouldPrefetchVideoContent( true ); } catch( Throwable ignored ){ }
					try{ Chartboost.setAutoCacheAds( true ); } catch( Throwable ignored ){ }
					Chartboost.onCreate( this.activity );

					cacheInterstitial( cbType );
					markInterstitialInited( cbType );
				}
			}

			if( rewardedEnabled && !isInitedRewarded( cbType ) && adManager.isRewardedVideoAdTypeSupported( cbType ) )
			{
				AdAppKey key = adManager.getAdKey( cbType );
				boolean mayStart = key != null;
				mayStart = mayStart ? adManager.isSupportedSdk( key.getMinSdk(), key.getMaxSdk(), true ) : mayStart;

				if( mayStart )
				{
					// Chartboost is started here only if the interstitial role has not already
					// started it; with the interstitial role disabled, isInited returns false and
					// the start happens here.
					if( !isInited( cbType ) )
					{
						if( adManager.isAdSdksUseGdpr() )
							syncChartboostGdprConsent();

						Chartboost.startWithAppId( this.activity, key.getKey(), key.getKey2() );
						Chartboost.setDelegate( new CBDelegate( cbType ) );
						try{ Chartboost.setShouldPrefetchVideoContent( true ); } catch( Throwable ignored ){ }
						try{ Chartboost.setAutoCacheAds( true ); } catch( Throwable ignored ){ }
						Chartboost.onCreate( this.activity );
					}

					// Passes false for the weight check, unlike the AdMob and Vungle lookups; the
					// result only widens the reward range.
					AdPart adPart = pickWeightedAdPart( rewardedWhere, cbType, null, 1, false, true, true );
					if( adPart != null )
						updateRewardRange( adPart );

					cacheRewardedAdIfStale( cbType );
					markRewardedInited( cbType );
				}
			}
		}
		catch( Exception ignored )
		{

		}

		// Replace any sentinel left untouched and keep max ≥ min; for example, min 10 with max
		// still at its sentinel becomes 10..10.
		if( minReward == Integer.MAX_VALUE )
			minReward = 0;

		if( maxReward == Integer.MIN_VALUE )
			maxReward = 0;

		if( maxReward < minReward )
			maxReward = minReward;
	}

	//пересылает согласие в Chartboost, только если его состояние расходится с GDPR
	public final void syncChartboostGdprConsent()
	{
		boolean consentMismatch;
		try
		{
			Chartboost.CBPIDataUseConsent currentConsent = Chartboost.getPIDataUseConsent();
			boolean affectedByGDPR = adManager.isAffectedByGDPR();

			// A mismatch means the user is affected by GDPR while Chartboost holds YES_BEHAVIORAL
			// or UNKNOWN, or is not affected while it holds NO_BEHAVIORAL; if reading the state
			// throws, nothing is changed.
			consentMismatch = affectedByGDPR
					? ( currentConsent == Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL || currentConsent == Chartboost.CBPIDataUseConsent.UNKNOWN )
					: currentConsent == Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL;
		}
		catch( Exception e )
		{
			consentMismatch = false;
		}

		if( consentMismatch )
			setChartboostGdpr( adManager.isAffectedByGDPR() );
	}

	/**
	 * The consent value is read from adManager.isAffectedByGDPR at call time: NO_BEHAVIORAL when
	 * affected, YES_BEHAVIORAL otherwise; failures are ignored.
	 */
	public final void setChartboostGdpr( boolean gdprEnabled )
	{
		try
		{
			Chartboost.setPIDataUseConsent(
					activity.getApplicationContext(),
					adManager.isAffectedByGDPR() ? Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL : Chartboost.CBPIDataUseConsent.YES_BEHAVIORAL
			);
		}
		catch( Exception ignored ){ }
	}

	/**
	 * Rewarded counterpart of loadAd; the AdMob request uses the ad unit of admobRewardedPart and
	 * the same non-personalized rule.
	 */
	public final void loadRewardedAd( Constants.AD_TYPE adType )
	{
		switch( adType )
		{
			case ADMOB:
			{
				if( admobRewardedAd != null && admobRewardedPart != null )
				{
					AdRequest adRequest = null;
					if( adManager.isAdSdksUseGdpr() && adManager.isAffectedByGDPR() )
					{
						//неперсонализированная реклама
						Bundle extras = new Bundle();
						extras.putString( "npa", "1" );
						adRequest = new AdRequest.Builder().addNetworkExtrasBundle( AdMobAdapter.class, extras ).build();
					}
					if( adRequest == null )
						adRequest = new AdRequest.Builder().build();

					admobRewardedAd.loadAd( admobRewardedPart.getId(), adRequest );
				}
				break;
			}
			case CHARTBOOST:
			{
				Chartboost.cacheRewardedVideo( rewardedWhere.getId() );
				break;
			}
			case VUNGLE:
			{
				if( Vungle.isInitialized() )
				{
					if( !vungleRewardedFlag && vungleRewardedPlacementId != null )
						Vungle.loadAd( vungleRewardedPlacementId, new NoOpLoadCallback( this ) );
					break;
				}

				try
				{
					if( canRetryVungle( adType ) )
						markVungleFailed();
				}
				catch( Exception ignored ){ }
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Adds a type to the set consulted by isInitedRewarded; ignored while the rewarded role is
	 * off.
	 */
	public void markRewardedInited( Constants.AD_TYPE adType )
	{
		if( !rewardedEnabled )
			return;

		rewardedInitedTypes.add( adType );
	}

	/**
	 * Chooses a rewarded part with neutral coefficients and no delay. A non-SITE part that is not
	 * an AdRewardedVideoPart ends the attempt with a logged reason. A SELF_GAME part ends it
	 * silently, and any other type is stored and posted for showing.
	 */
	public final void chooseRewardedAd( Set< Constants.AD_TYPE > triedTypes, int depth )
	{
		if( destroyed || !rewardedEnabled )
			return;

		rewardedShowingType = null;

		AdLimitReason reason = new AdLimitReason( "unk" );
		// Unlike the interstitial path, the choice here does not depend on whether the first
		// attempt was monetary.
		AdPart adPart = adManager.choseAd( rewardedWhere, triedTypes, Constants.NOT_REWARDABLE_PROCESS.SKIP, true, 1.0F, 1.0F, this, reason );

		Constants.AD_TYPE choosenAdType = adPart.getAdType();
		if( choosenAdType == null )
			return;

		if( depth == 0 )
			rewardedLogger.attempt( choosenAdType );

		if( choosenAdType != Constants.AD_TYPE.SITE && !( adPart instanceof AdRewardedVideoPart ) )
		{
			rewardedLogger.closed( Constants.AD_TYPE.SITE, "ntc", "ntc_er2" );
			return;
		}

		switch( choosenAdType )
		{
			case SITE:
			{
				rewardedLogger.closed( Constants.AD_TYPE.SITE, "ntc", "ntc_" + reason.getReason() );
				break;
			}
			case SELF_GAME:
			{
				break;
			}
			default:
			{
				// Stored so that notifyRewardGranted reports this part's reward when the SDK
				// grants it.
				rewardedPart = ( AdRewardedVideoPart )adPart;
				this.addRewardedVideoAd( rewardedPart );
				break;
			}
		}
	}

	/**
	 * Same contract as showInterstitial: false only for unsupported types, and failures to show go
	 * through onRewardedLoadFailed; the AdMob branch requires admobRewardedAd from init.
	 */
	public boolean showRewarded( Constants.AD_TYPE adType, String partType )
	{
		boolean result = true;

		switch( adType )
		{
			case ADMOB:
			{
				if( admobRewardedAd.isLoaded() )
				{
					rewardedShowingType = adType;
					admobRewardedAd.show();
				}
				else
				{
					onRewardedLoadFailed( adType );
					cacheRewardedAdIfStale( adType );
				}
				break;
			}
			case CHARTBOOST:
			{
				if( Chartboost.hasRewardedVideo( rewardedWhere.getId() ) )
				{
					rewardedShowingType = adType;
					Chartboost.showRewardedVideo( rewardedWhere.getId() );
				}
				else
				{
					onRewardedLoadFailed( adType );
					cacheRewardedAdIfStale( adType );
				}
				break;
			}
			case VUNGLE:
			{
				if( Vungle.isInitialized() && vungleRewardedPlacementId != null )
				{
					if( Vungle.canPlayAd( vungleRewardedPlacementId ) )
					{
						rewardedShowingType = adType;
						AdConfig adConfig = new AdConfig();
						adConfig.setBackButtonImmediatelyEnabled( false );
						adConfig.setMuted( false );
						Vungle.playAd( vungleRewardedPlacementId, adConfig, new RewardedPlayCallback( this, adType ) );
					}
					else
					{
						onRewardedLoadFailed( adType );
						cacheRewardedAdIfStale( adType );
					}
					break;
				}

				try
				{
					if( !Vungle.isInitialized() && canRetryVungle( adType ) )
						markVungleFailed();
				}
				catch( Exception ignored ){ }

				onRewardedLoadFailed( adType );
				break;
			}
			default:
			{
				result = false;
				break;
			}
		}

		return result;
	}

	/**
	 * Clears rewardedShowingType so that later load failures for this type no longer trigger
	 * retries.
	 */
	public void onRewardedStarted( Constants.AD_TYPE adType )
	{
		System.currentTimeMillis();

		if( rewardedStartStopListener != null )
			rewardedStartStopListener.rewardedVideoStarted( adType );

		rewardedShowingType = null;
	}

	public void onRewardedStopped( Constants.AD_TYPE adType )
	{
		System.currentTimeMillis();

		if( rewardedStartStopListener != null )
			rewardedStartStopListener.rewardedVideoStopped( adType );

		rewardedShowingType = null;
	}

	/**
	 * Unlike the interstitial path, this always retries without asking loadAnotherAdIfFail; five
	 * retries are allowed, and the sixth failure resets the state and logs the attempt as closed.
	 */
	public void onRewardedLoadFailed( Constants.AD_TYPE adType )
	{
		if( destroyed || !rewardedEnabled )
			return;

		try
		{
			rewardedShowingType = null;

			//пытаемся другую рекламу
			++rewardedFailDepth;
			rewardedRetryTypes.add( adType );

			if( rewardedFailDepth > 5 )
			{
				rewardedFailDepth = 0;
				rewardedRetryTypes.clear();
				rewardedLogger.closed( Constants.AD_TYPE.SITE, "mxd", null );
			}
			else
				chooseRewardedAd( rewardedRetryTypes, rewardedFailDepth );
		}
		catch( Exception ignored ){ }
	}

	/**
	 * Type of the part from the latest interstitial choice, or null before the first choice.
	 */
	@Override
	public Constants.AD_TYPE getLastInterstitialAdType()
	{
		AdPart adPart = lastInterstitialAd;
		return adPart != null ? adPart.getAdType() : null;
	}

	@Override
	public int getMinReward(){ return minReward; }

	@Override
	public int getMaxReward(){ return maxReward; }

	/**
	 * Ignores null parts and calls after destruction; otherwise the task runs on the UI thread.
	 */
	public void addRewardedVideoAd( AdRewardedVideoPart rewardedVideoPart )
	{
		if( destroyed || !rewardedEnabled || rewardedVideoPart == null )
			return;

		activity.runOnUiThread( new RewardedAddTask( this, rewardedVideoPart ) );
	}

	/**
	 * Reports -1 as the reward when no part has been chosen. rewardedCallId ties the report to the
	 * request, and exceptions thrown by the listener are dropped.
	 */
	public final void notifyRewardGranted( Constants.AD_TYPE adType, boolean granted )
	{
		try
		{
			IRewardedVideoRewardListener listener = rewardedRewardListener;
			if( listener != null )
			{
				AdRewardedVideoPart part = rewardedPart;
				int reward = part != null ? part.getReward() : -1;
				if( part != null )
					part.getAdType();

				listener.handleRewardedVideoReward( rewardedWhere, adType, reward, granted, rewardedCallId );
			}
		}
		catch( Exception ignored ){ }
	}

	/**
	 * Widens the range by one part's reward; for example, a range of 5..20 and a reward of 30
	 * gives 5..30. Parts that are not rewarded-video parts are ignored.
	 */
	public final void updateRewardRange( AdPart adPart )
	{
		if( adPart != null && adPart instanceof AdRewardedVideoPart )
		{
			int reward = ( ( AdRewardedVideoPart )adPart ).getReward();
			if( reward < minReward )
				minReward = reward;
			if( reward > maxReward )
				maxReward = reward;
		}
	}

	/**
	 * Starts a new interstitial attempt by clearing the gameplay block, the fail depth, the
	 * monetary flag and the retry set.
	 */
	@Override
	public void callInterstitial()
	{
		if( destroyed || !interstitialEnabled )
			return;

		if( activity == null || activity.isFinishing() )
			return;

		try
		{
			stopShowingInGameplay = false;
			interstitialFailDepth = 0;
			lastAttemptWasMonetary = null;
			interstitialRetryTypes.clear();

			//случайная пауза между минимальной и максимальной задержкой
			int timeGap = adManager.getPausePreloadMinMsec()
					+ ( int )( random.nextFloat() * ( adManager.getPausePreloadMaxMsec() - adManager.getPausePreloadMinMsec() ) );

			if( timeGap > 0 )
			{
				AdRefreshTask adRefreshTask = new AdRefreshTask( this );
				handler.postDelayed( adRefreshTask, timeGap );
			}
			else
				chooseInterstitialAd( null, interstitialFailDepth );
		}
		catch( Exception e )
		{
			Log.e( "studio_ads_old", "InterstitialManager: callInterstitial cannot call interstitial e:" + e, e );
		}
	}

	/**
	 * Stores the call id and resets the retry state before choosing immediately, with no random
	 * delay; any exception is dropped.
	 */
	@Override
	public void callRewardedVideo( int callId )
	{
		if( destroyed || !rewardedEnabled )
			return;

		if( activity == null || activity.isFinishing() )
			return;

		try
		{
			rewardedCallId = callId;
			rewardedFailDepth = 0;
			rewardedRetryTypes.clear();
			chooseRewardedAd( null, rewardedFailDepth );
		}
		catch( Exception e )
		{
		}
	}

	/**
	 * Pushes the current consent to Chartboost and Vungle without the mismatch check used by
	 * syncChartboostGdprConsent and applyVungleGdprConsent.
	 */
	@Override
	public void changeAffectedByGDPR( boolean gdprEnabled )
	{
		setChartboostGdpr( gdprEnabled );

		try
		{
			Vungle.updateConsentStatus( adManager.isAffectedByGDPR() ? Vungle.Consent.OPTED_OUT : Vungle.Consent.OPTED_IN, "1.0.0" );
		}
		catch( Exception ignored ){ }
	}

	/**
	 * True if any network holds a loaded interstitial, checked in the order AdMob, Vungle,
	 * Chartboost. This does not show which network choseAd would pick, and an exception leaves the
	 * result false.
	 */
	@Override
	public boolean hasSomethingToShow()
	{
		if( !interstitialEnabled )
			return false;

		boolean result = false;

		try
		{
			result = admobInterstitial != null && admobInterstitial.isLoaded();

			if( !result )
				result = Vungle.isInitialized() && vungleInterstitialPlacementId != null && Vungle.canPlayAd( vungleInterstitialPlacementId );

			if( !result )
				result = Chartboost.hasInterstitial( interstitialWhere.getId() );
		}
		catch( Exception ignored ){ }

		return result;
	}

	/**
	 * Rewarded counterpart of hasSomethingToShow, with the same check order.
	 */
	@Override
	public boolean hasSomethingToShowRewarded()
	{
		if( !rewardedEnabled )
			return false;

		boolean result = false;

		try
		{
			result = admobRewardedAd != null && admobRewardedAd.isLoaded();

			if( !result )
				result = Vungle.isInitialized() && vungleRewardedPlacementId != null && Vungle.canPlayAd( vungleRewardedPlacementId );

			if( !result )
				result = Chartboost.hasRewardedVideo( rewardedWhere.getId() );
		}
		catch( Exception ignored ){ }

		return result;
	}

	/**
	 * onPause, onResume, onStart and onStop forward the activity lifecycle to Chartboost;
	 * failures, including those when Chartboost was never started, are only logged.
	 */
	@Override
	public void onPause()
	{
		try
		{
			Chartboost.onPause( activity );
		}
		catch( Exception e )
		{
			Log.e( "studio_ads_old", "InterstitialManager: onPause cb e:" + e, e );
		}
	}

	@Override
	public void onResume()
	{
		try
		{
			Chartboost.onResume( activity );
		}
		catch( Exception e )
		{
			Log.e( "studio_ads_old", "InterstitialManager: onResume cb e:" + e, e );
		}
	}

	@Override
	public void onStart()
	{
		try
		{
			Chartboost.onStart( activity );
		}
		catch( Exception e )
		{
			Log.e( "studio_ads_old", "InterstitialManager: cannot Chartboost in onStart e:" + e, e );
		}
	}

	@Override
	public void onStop()
	{
		try
		{
			Chartboost.onStop( activity );
		}
		catch( Exception e )
		{
			Log.e( "studio_ads_old", "InterstitialManager: onStop Chartboost lastInterstitialAdData: " + lastInterstitialAd + " e:" + e, e );
		}
	}

	/**
	 * Starts AdMob, then Vungle, then Chartboost for each enabled role, preloads them and marks
	 * them inited. Repeated calls start only networks not yet marked. Each network block catches
	 * its own exceptions, so a failure in one does not stop the others.
	 */
	@Override
	public void init()
	{
		if( activity == null )
			return;

		if( rewardedEnabled )
		{
			minReward = Integer.MAX_VALUE;
			maxReward = Integer.MIN_VALUE;
		}

		try
		{
			Constants.AD_TYPE adMobType = Constants.AD_TYPE.ADMOB;
			boolean admobAsInterstitial = interstitialEnabled
					&& !isInited( adMobType )
					&& adManager.isAdTypeSupported( adMobType );
			boolean admobAsRewarded = rewardedEnabled
					&& !isInitedRewarded( adMobType )
					&& adManager.isRewardedVideoAdTypeSupported( adMobType );
			boolean mayStartAdmob = true;

			if( admobAsRewarded || admobAsInterstitial )
			{
				AdAppKey key = adManager.getAdKey( adMobType );

				//там может просто не быть ключа
				if( key != null )
				{
					mayStartAdmob = adManager.isSupportedSdk( key.getMinSdk(), key.getMaxSdk(), true );

					if( mayStartAdmob && key.getKey() != null && !key.getKey().trim().isEmpty() )
						MobileAds.initialize( this.activity, key.getKey(), null );
				}
			}

			if( mayStartAdmob )
			{
				if( admobAsInterstitial )
				{
					AdPart adPart = pickWeightedAdPart( interstitialWhere, adMobType, null, 1, true, true, true );
					if( adPart != null)
					{
						if( admobInterstitial == null )
						{
							admobInterstitial = new InterstitialAd( this.activity );
							admobInterstitial.setAdUnitId( adPart.getId() );
							admobInterstitial.setAdListener( new AdmobListener( adMobType ) );
						}

						cacheInterstitial( adMobType );
						markInterstitialInited( adMobType );
					}
				}
				if( admobAsRewarded )
				{
					AdPart adPart = pickWeightedAdPart( rewardedWhere, adMobType, null, 1, true, true, true );
					if( adPart != null && adPart instanceof AdRewardedVideoPart )
					{
						if( admobRewardedAd == null )
						{
							admobRewardedPart = ( AdRewardedVideoPart )adPart;
							admobRewardedAd = MobileAds.getRewardedVideoAdInstance( this.activity );
							admobRewardedAd.setRewardedVideoAdListener( new AdMobRewardedVideoListener( adMobType ) );

							updateRewardRange( adPart );
						}

						cacheRewardedAdIfStale( adMobType );
						markRewardedInited( adMobType );
					}
				}
			}
		}
		catch( Exception ignored )
		{

		}

		// Vungle is started between AdMob and Chartboost, after lastInitTime is recorded, in both
		// init and adVarServerDataChanged.
		lastInitTime = System.currentTimeMillis();
		initVungle();

		try
		{
			Constants.AD_TYPE cbType = Constants.AD_TYPE.CHARTBOOST;
			boolean chartboostAsInterstitial =
					interstitialEnabled
					&& !isInited( cbType )
					&& adManager.isAdTypeSupported( cbType );

			if( chartboostAsInterstitial )
			{
				AdAppKey key = adManager.getAdKey( cbType );
				boolean mayStartCb = key != null;
				mayStartCb = mayStartCb ? adManager.isSupportedSdk( key.getMinSdk(), key.getMaxSdk(), true ) : mayStartCb;

				if( mayStartCb )
				{
					if( adManager.isAdSdksUseGdpr() )
						syncChartboostGdprConsent();

					Chartboost.startWithAppId( this.activity, key.getKey(), key.getKey2() );
					Chartboost.setDelegate( new CBDelegate( cbType ) );
					try{ Chartboost.setShouldPrefetchVideoContent( true ); } catch( Throwable ignored ){ }
					try{ Chartboost.setAutoCacheAds( true ); } catch( Throwable ignored ){ }
					Chartboost.onCreate( this.activity );

					cacheInterstitial( cbType );
					markInterstitialInited( cbType );
				}
			}

			// The rewarded Chartboost setup reuses an SDK already started by the interstitial
			// block above, because that block marked CHARTBOOST inited.
			if( rewardedEnabled && !isInitedRewarded( cbType ) && adManager.isRewardedVideoAdTypeSupported( cbType ) )
			{
				AdAppKey key = adManager.getAdKey( cbType );
				boolean mayStart = key != null;
				mayStart = mayStart ? adManager.isSupportedSdk( key.getMinSdk(), key.getMaxSdk(), true ) : mayStart;

				if( mayStart )
				{
					if( !isInited( cbType ) )
					{
						if( adManager.isAdSdksUseGdpr() )
							syncChartboostGdprConsent();

						Chartboost.startWithAppId( this.activity, key.getKey(), key.getKey2() );
						Chartboost.setDelegate( new CBDelegate( cbType ) );
						try{ Chartboost.setShouldPrefetchVideoContent( true ); } catch( Throwable ignored ){ }
						try{ Chartboost.setAutoCacheAds( true ); } catch( Throwable ignored ){ }
						Chartboost.onCreate( this.activity );
					}

					AdPart adPart = pickWeightedAdPart( rewardedWhere, cbType, null, 1, false, true, true );
					if( adPart != null )
						updateRewardRange( adPart );

					cacheRewardedAdIfStale( cbType );
					markRewardedInited( cbType );
				}
			}
		}
		catch( Exception ignored )
		{

		}

		if( minReward == Integer.MAX_VALUE )
			minReward = 0;

		if( maxReward == Integer.MIN_VALUE )
			maxReward = 0;

		if( maxReward < minReward )
			maxReward = minReward;
	}

	/**
	 * Empty; loading is driven by init, the show paths and the close listeners.
	 */
	@Override
	public void tryToPreload()
	{

	}

	/**
	 * destroyed is set first so that callbacks still arriving during teardown return early.
	 * activity is cleared last so that Chartboost.onDestroy still receives it; afterwards
	 * isInited() returns false.
	 */
	@Override
	public void onDestroy()
	{
		destroyed = true;

		try
		{
			for( SelfPromoManager dialogManager : dialogManagers.values() )
				dialogManager.onDestroy();
		}
		catch( Exception e )
		{
			Log.e( "studio_ads_old", "InterstitialManager: onStop !dialogManager.onDestroy lastInterstitialAdData: " + lastInterstitialAd + " e:" + e, e );
		}

		try{ Chartboost.onDestroy( activity ); } catch( Exception e ){ Log.e( "studio_ads_old", "InterstitialManager: onDestroy Chartboost lastInterstitialAdData: " + lastInterstitialAd + " e:" + e, e ); }

		adManager.removeConsentStatusChangeListener( this );

		activity = null;
	}

	@Override
	public void stopShowAdInGameplay()
	{
		stopShowingInGameplay = true;
	}

	/**
	 * Activity-level readiness: true while an activity is attached and not finishing.
	 */
	@Override
	public boolean isInited()
	{
		return activity != null && !activity.isFinishing();
	}

	/**
	 * SITE and SELF_GAME need no SDK and always count as inited; other types count only after
	 * markInterstitialInited.
	 */
	@Override
	public boolean isInited( Constants.AD_TYPE adType )
	{
		if( !interstitialEnabled )
			return false;

		if( adType == null )
			return false;

		return adType == Constants.AD_TYPE.SITE || adType == Constants.AD_TYPE.SELF_GAME
			? true
			: interstitialInitedTypes.contains( adType );
	}

	/**
	 * Rewarded counterpart of isInited(adType), reading rewardedInitedTypes.
	 */
	@Override
	public boolean isInitedRewarded( Constants.AD_TYPE adType )
	{
		if( !rewardedEnabled )
			return false;

		if( adType == null )
			return false;

		return adType == Constants.AD_TYPE.SITE || adType == Constants.AD_TYPE.SELF_GAME
			? true
			: rewardedInitedTypes.contains( adType );
	}

	/**
	 * Answers through two independent checks and returns true if either succeeds; neither check
	 * loads or shows an ad. The reason object only receives the code of the last time-gate check
	 * and is not read.
	 */
	@Override
	public boolean isReadyToShow()
	{
		if( destroyed || !interstitialEnabled )
			return false;

		AdLimitReason reason = new AdLimitReason( "unk" );

		boolean selfPromoResult = false;
		boolean nonSelfPromoResult = false;
		{
			// Passes the supported monetary types in the position where the show path passes the
			// types already tried.
			AdPart adPart = adManager.choseAd( interstitialWhere, adManager.getSupportedMonetaryTypes(), Constants.NOT_REWARDABLE_PROCESS.DEVIDE, true, 1.0F, 1.0F, this, null );

			if( adPart != null && adPart.getAdType() == Constants.AD_TYPE.SELF_GAME && adPart instanceof AdSelfPromoInterstitialToDialogPart )
			{
				// A dialog self-promo passes when promos are not limited like interstitials, or
				// when the time gates allow it (the gameplay block is skipped). It then also needs
				// the dialog manager's own choice to be SELF_GAME.
				if( !adManager.isPromoLimitedLikeInterstitial() || canShowInterstitial( Constants.AD_TYPE.SELF_GAME, reason, true ) )
				{
					selfPromoResult = true;

					SelfPromoManager interstitialSelfManager = getDialogManager( ( ( AdSelfPromoInterstitialToDialogPart ) adPart ).getWhere(), interstitialWhere );

					if( interstitialSelfManager != null )
					{
						AdPart promoPart = interstitialSelfManager.adManager.choseAd( interstitialSelfManager.adWhere, null, Constants.NOT_REWARDABLE_PROCESS.DEVIDE, false, null, null );

						selfPromoResult = promoPart.getAdType() == Constants.AD_TYPE.SELF_GAME;
					}
				}
			}
		}
		{
			AdPart adPart = adManager.choseAd( interstitialWhere, adManager.getSupportedNonmonetaryTypes(), Constants.NOT_REWARDABLE_PROCESS.DEVIDE, true, 1.0F, 1.0F, this, null );

			// A monetary network choice passes only when the time gates allow it and some network
			// already holds a loaded interstitial.
			if( adPart != null && adPart.getAdType() != Constants.AD_TYPE.SITE && adPart.getAdType() != null && adPart.getAdType().isMonetary() )
				nonSelfPromoResult = canShowInterstitial( adPart.getAdType(), reason, true ) && hasSomethingToShow();
		}

		return selfPromoResult || nonSelfPromoResult;
	}

	/**
	 * True when choseAd picks a network rewarded-video part and some network already holds a
	 * loaded rewarded ad.
	 */
	@Override
	public boolean isReadyToShowRewarded()
	{
		if( destroyed || !rewardedEnabled )
			return false;

		boolean rewardedResult = false;
		{
			AdPart adPart = adManager.choseAd( rewardedWhere, null, Constants.NOT_REWARDABLE_PROCESS.SKIP, true, 1.0F, 1.0F, this, null );

			if( adPart != null && adPart.getAdType() != null && adPart.getAdType() != Constants.AD_TYPE.SITE && adPart.getAdType() != Constants.AD_TYPE.SELF_GAME )
			{
				if( adPart instanceof AdRewardedVideoPart )
					rewardedResult = hasSomethingToShowRewarded();
			}
		}

		return rewardedResult;
	}

	/**
	 * Removes VUNGLE from both inited sets so that initVungle treats it as not set up and calls
	 * Vungle.init again; the stored time starts the 30-second wait in canRetryVungle.
	 */
	public final void markVungleFailed()
	{
		lastVungleFailTime = System.currentTimeMillis();
		Constants.AD_TYPE adType = Constants.AD_TYPE.VUNGLE;

		if( interstitialEnabled )
			interstitialInitedTypes.remove( adType );
		if( rewardedEnabled )
			rewardedInitedTypes.remove( adType );

		initVungle();
	}

	/**
	 * Picks placements for the roles that still need Vungle and calls Vungle.init when any
	 * placement id is known, including one from an earlier run. SdkInitCallback receives which
	 * roles were requested.
	 */
	public final void initVungle()
	{
		try
		{
			Constants.AD_TYPE vungleType = Constants.AD_TYPE.VUNGLE;
			boolean vungleAsInterstitial = interstitialEnabled
					&& !isInited( vungleType )
					&& adManager.isAdTypeSupported( vungleType );
			boolean vungleAsRewarded = rewardedEnabled
					&& !isInitedRewarded( vungleType )
					&& adManager.isRewardedVideoAdTypeSupported( vungleType );

			AdAppKey key = adManager.getAdKey( vungleType );
			boolean mayStart = key != null && ( vungleAsInterstitial || vungleAsRewarded );
			mayStart = mayStart ? adManager.isSupportedSdk( key.getMinSdk(), key.getMaxSdk(), true ) : mayStart;

			if( mayStart )
			{
				if( vungleAsInterstitial )
				{
					AdPart adPart = pickWeightedAdPart( interstitialWhere, vungleType, null, 1, true, true, true );
					if( adPart != null )
					{
						vungleInterstitialPlacementId = adPart.getId();
						// Boolean.parseBoolean does not throw; it yields true only for "true" in
						// any letter case, and false for null.
						try{ vungleInterstitialFlag = Boolean.parseBoolean( adPart.getParam1() ); }catch( Exception e ){ vungleInterstitialFlag = false; }
					}
				}
				if( vungleAsRewarded )
				{
					AdPart adPart = pickWeightedAdPart( rewardedWhere, vungleType, null, 1, true, true, true );
					if( adPart != null )
					{
						vungleRewardedPlacementId = adPart.getId();
						try{ vungleRewardedFlag = Boolean.parseBoolean( adPart.getParam1() ); }catch( Exception e ){ vungleRewardedFlag = false; }

						updateRewardRange( adPart );
					}
				}

				if( vungleInterstitialPlacementId != null || vungleRewardedPlacementId != null )
				{
					// The settings object opts out of Android ID use before the SDK starts.
					VungleSettings settings = new VungleSettings.Builder().setAndroidIdOptOut( true ).build();
					Vungle.init( key.getKey(), activity.getApplicationContext(), new SdkInitCallback( this, vungleAsInterstitial, vungleType, vungleAsRewarded ), settings );
				}
			}
		}
		catch( Exception ignored )
		{

		}
	}

	/**
	 * Only the exception code 9 restarts Vungle; other codes, and throwables that are not
	 * VungleException (the cast throws), are ignored.
	 */
	public final void onVungleException( Throwable exception )
	{
		try
		{
			if( ( ( VungleException ) exception ).getExceptionCode() == 9 )
			{
				markVungleFailed();
			}
		}
		catch( Exception ignored ){}
	}

	/**
	 * Only VUNGLE can be retried. Before any failure, a retry is allowed 5 s after lastInitTime
	 * (with lastInitTime still -1 it is allowed at once); after a failure, 30 s must pass. For
	 * example, with a failure at t, a check at t+10 s returns false and one at t+31 s returns
	 * true.
	 */
	public final boolean canRetryVungle( Constants.AD_TYPE adType )
	{
		if( adType == null )
			return false;

		switch( adType )
		{
			case VUNGLE:
			{
				if( lastVungleFailTime < 0 )
					return System.currentTimeMillis() - lastInitTime > 1000 * 5 ? true : false;
				else
					return System.currentTimeMillis() - lastVungleFailTime > 1000 * 30 ? true : false;
			}
		}

		return false;
	}

	/**
	 * Vungle counterpart of syncChartboostGdprConsent; a null status counts as a mismatch when the
	 * user is affected, and a failed read leaves the consent unchanged.
	 */
	public final void applyVungleGdprConsent()
	{
		boolean consentMismatch = false;

		try
		{
			Vungle.Consent adsStatus = Vungle.getConsentStatus();

			consentMismatch = adManager.isAffectedByGDPR() ?
								( adsStatus == Vungle.Consent.OPTED_IN || adsStatus == null )
								: adsStatus == Vungle.Consent.OPTED_OUT;
		}
		catch( Exception ignored ){ }

		if( consentMismatch )
		{
			adManager.isAffectedByGDPR();

			try
			{
				Vungle.updateConsentStatus( adManager.isAffectedByGDPR() ? Vungle.Consent.OPTED_OUT : Vungle.Consent.OPTED_IN, "1.0.0" );
			}
			catch( Exception ignored ){ }
		}
	}

	/**
	 * Maps a placement to the role it uses: the win-screen interstitial and default rewarded
	 * placements check their own sets, and every other placement reports true.
	 */
	@Override
	public boolean isInited( Constants.AD_WHERE adWhere, Constants.AD_TYPE adType )
	{
		if( adWhere == null || adType == null )
			return false;

		switch( adWhere )
		{
			case GAME_WIN_SCREEN_INTERSTITIAL:
			{
				return isInited( adType );
			}
			case GAME_DEFAULT_REWARDED_VIDEO:
			{
				return isInitedRewarded( adType );
			}
			default:
			{
				return true;
			}
		}
	}

	/**
	 * Chooses one part of the given type at random, in proportion to its weight. For example,
	 * weights 1, 3 and 6 total 10; a draw of 4 passes the running sums 1 and 4 and stops at 10,
	 * picking the third part. Returns null for a missing block, an empty list or a total weight of
	 * zero.
	 */
	public final AdPart pickWeightedAdPart( Constants.AD_WHERE where, Constants.AD_TYPE adType, String adSubtype, int minWeight, boolean checkWeight, boolean checkSdk, boolean sdkTest )
	{
		AdBlock adBlock = adManager.getAdBlock( where );

		List< AdPart > partList = adBlock != null ? adBlock.findAdParts( adType, adSubtype, minWeight, checkWeight ) : null;
		// With checkSdk, parts outside their supported SDK range are dropped and an empty list
		// becomes null; if every part is dropped, the list stays empty.
		if( partList != null && checkSdk )
		{
			if( !partList.isEmpty() )
			{
				List< AdPart > supportedParts = new ArrayList< AdPart >();
				for( AdPart part : partList )
				{
					if( adManager.isSupportedSdk( part.getMinSdk(), part.getMaxSdk(), sdkTest ) )
						supportedParts.add( part );
				}
				partList = supportedParts;
			}
			else
				partList = null;
		}

		//выбираем вес
		// ищем сумму весов и индекс в массиве от случайного веса
		int totalCoin = 0;
		if( partList != null && !partList.isEmpty() )
		{
			for( AdPart adPart : partList )
			{
				if( adPart == null )
					continue;

				totalCoin += adPart.getWeight();
			}

			if( totalCoin > 0 )
			{
				int randomCoin = Math.abs( random.nextInt() );
				int coinIndex = randomCoin % totalCoin;

				// The total is rebuilt from zero in the same order so the first running sum above
				// the draw selects the part; null entries are skipped in both passes.
				totalCoin = 0;
				for( AdPart adPart : partList )
				{
					if( adPart == null )
						continue;

					totalCoin += adPart.getWeight();

					if( coinIndex < totalCoin )
						return adPart;
				}
			}
		}

		return null;
	}
}
