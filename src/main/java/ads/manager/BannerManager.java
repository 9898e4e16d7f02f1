/*
 * Places one banner into a container view and tears it down again. manageBanner asks the ad
 * manager to choose an ad for the `where` slot and stores the choice in adHolder. It then builds
 * an image banner (blank or self-promo) or an AdMob AdView into the container. unmanageBannerAd
 * releases that view and clears adHolder, which is the state shared by loading, unloading and the
 * server-data callback. The destroyed flag set by onDestroy stops any later load, and static
 * accessors give the package's listeners and tasks the activity, ad manager and unload path.
 */
package ads.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ads.api.AdContainer;
import app.ads.view.AdDataAndViewContainer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.brirelin.common.Constants;
import com.brirelin.common.Constants.AD_TYPE;
import com.brirelin.common.Constants.AD_WHERE;
import com.brirelin.common.ads.storage.v2.AdPart;
import com.brirelin.common.ads.storage.v2.AdSelfPromoBannerPart;
import com.brirelin.common.advar.mobile.IAdManager;
import com.brirelin.common.advar.mobile.IAdVarListener;
import com.brirelin.common.locale.LocaleUtils;
import com.brirelin.common.rest.RestUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("deprecation")
public class BannerManager implements AdContainer, IAdVarListener
{	
	private Activity activity;
	private ViewGroup container;
	private Constants.AD_WHERE where; 
	private AD_WHERE adWhere;
	private IAdManager adManager;
	
	private boolean destroyed;	
	
	private AdDataAndViewContainer adHolder;
	private DisplayImageOptions displayOptions;
	/**
	 * Shared by all instances and incremented on each resource URL build, giving every request its
	 * own debug-info number.
	 */
	protected static long requestCounter;

	private ImageLoader imageLoader;
	
	public BannerManager(Activity activity, ViewGroup container, AD_WHERE where, IAdManager adManager)
	{
		this(activity, container, where, where, adManager);
	}

	public BannerManager(Activity activity, ViewGroup container, Constants.AD_WHERE where, AD_WHERE adWhere,
			IAdManager adManager)
	{
		this.activity = activity;
		this.container = container;
		this.where = where;
		this.adWhere = adWhere;
		this.adManager = adManager;
		this.destroyed = false;
	
		this.adHolder = new AdDataAndViewContainer();
		
		DisplayImageOptions.Builder displayOptionsBuilder = new DisplayImageOptions.Builder();
		// Self-promo images are kept on disk only. RGB_565 uses two bytes per pixel instead of
		// four.
		displayOptionsBuilder.cacheInMemory(false);
		displayOptionsBuilder.cacheOnDisk(true);
		displayOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
		displayOptions = displayOptionsBuilder.build();
		
		// Each manager gets its own loader instance, which onDestroy destroys without touching
		// other managers. Decoded images in the memory cache are capped at 640 by 100 pixels.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(activity.getApplicationContext()).memoryCacheExtraOptions(640, 100).build();
		imageLoader = new BannerImageLoader();
		imageLoader.init(config);			
	}
	
	public static class BannerImageLoader extends ImageLoader
	{
		public BannerImageLoader()
		{
			super();
		}		
	}

	public static void doUnmanageBannerAd(BannerManager manager, boolean removeFromPlace)
	{
		manager.unmanageBannerAd(removeFromPlace);
	}

	public static Activity getActivity(BannerManager manager)
	{
		return manager.activity;
	}

	public static AD_WHERE getAdWhere(BannerManager manager)
	{
		return manager.adWhere;
	}

	public static IAdManager getAdManager(BannerManager manager)
	{
		return manager.adManager;
	}

	public void onResume()
	{
	}


	@Override
	public void adVarServerDataChanged(IAdManager adManager)
	{			
		// Reloads only for this manager's own ad manager and only while a banner is held. The
		// reload is posted to the UI thread because it touches views.
		if (adManager != this.adManager || destroyed || adHolder.adData == null) return;
		activity.runOnUiThread(new ReloadBannerTask(this));
	}
	
	
	public void unloadBanner()
	{
		// Skipped while the activity is finishing. Unloading then runs synchronously and also
		// removes the views.
		if (!activity.isFinishing())
		{
			try
			{
				unmanageBanner(true, false);
			}
			catch (final Exception ex)
			{
				Log.e("app_advar_old", "FTCGameLikeLevelPackActivity cannot unload ad e:" + ex, ex);
			}			
		}
	}
	
	public void onDestroy()
	{
		// Set first so that a reload or load arriving during teardown returns early.
		this.destroyed = true;
		imageLoader.clearMemoryCache();
		imageLoader.destroy();
		try
		{
			if (adHolder.adData != null)
			{
				unmanageBannerAd(true);
			}
		}
		catch (final Exception ex)
		{
			Log.e("app_advar_old", "BannerManager: cannot unmanageBannerAd onDestroy  e:" + ex, ex);
		}
	    
	    activity = null;
	}

	
	public void unmanageBanner(final boolean removeFromPlace, boolean async)
	{
		if (async)
		{
			activity.runOnUiThread(new UnloadBannerTask(this, removeFromPlace));
		}
		else
		{
			unmanageBannerAd(removeFromPlace);
		}
	}
	
	
	private void unmanageBannerAd(final boolean removeFromPlace)
	{
		// Nothing is removed or released unless adData, slot, container and ad type are all known.
		if (adHolder.adData == null || where == null || container == null || adHolder.adData.getAdType() == null) 
		{
			Log.e("app_advar_old", new StringBuilder("error in unmanageBannerAd smth == null ")
					.append(adHolder).append(" where:").append(where).append(" placeForBannerAd:").append(container)
					.append(" removeFromPlace:").append(removeFromPlace).toString());
			return;
		}
		if (removeFromPlace) 
		{
			try
			{
				container.removeAllViews();
			} catch (final Exception e)
			{
				Log.e("app_advar_old", "unmanageBannerAd !removeView e:" + e, e);
			}
		}
		try
		{
			switch (adHolder.adData.getAdType())
			{			
			// Blank and self-promo banners are plain image views with nothing to release.
			case SITE:
			case SELF_GAME:
				//do nothing
				break;
			case ADMOB:
				// An AdMob banner has its view destroyed. When that view is missing, the method
				// returns here and adHolder keeps its data.
				if (adHolder.view == null)
				{
					Log.e("app_advar_old", "error in unmanageBannerAd admob view == null:" + adHolder + " where:" + where 
							+ " placeForBannerAd:" + container + " removeFromPlace:" + removeFromPlace);
					return;
				}
				((AdView)adHolder.view).destroy();
				break;
			default:
				Log.e("app_advar_old", "unimplemented type in unmanageBannerAd " + adHolder);
			}
			// Clearing adData makes adVarServerDataChanged ignore later server changes until a new
			// banner is managed.
			adHolder.adData = null;
			adHolder.view = null;
			adHolder.controller = null;
		} catch (final Throwable t)
		{
			Log.e("app_advar_old", "cannot load admob e:" + t, t);
		}
	}

	public void manageBanner(final AD_TYPE forceAd)
	{
		if (this.destroyed) return;
		try
		{
			// A null set passes no type restriction to choseAd. A forced type becomes a
			// one-element set.
			final Set<AD_TYPE> adTypes = forceAd == null?null:new HashSet<AD_TYPE>();
			if (forceAd != null)
			{
				adTypes.add(forceAd);
			}
			final AdPart adData = adManager.choseAd(where, adTypes, Constants.NOT_REWARDABLE_PROCESS.SKIP, true, null, null);
			adHolder.adData = adData;
			
			// A null choice throws here and is logged by the catch. Every type other than SITE and
			// SELF_GAME goes to loadAdmobBanner, which builds a view only for ADMOB.
			switch (adData.getAdType())
			{
				case SITE: 
					loadBlankBanner();
					break;
				case SELF_GAME:
					loadSelfPromoBanner((AdSelfPromoBannerPart)adData);
					break;
				default:
					loadAdmobBanner();
			}
		} catch (final Exception ex)
		{
			Log.e("app_advar_old", "cannot manageBannerAd e:" + ex, ex);
		}
	}

	public void loadBlankBanner()
	{
		if (destroyed) return;
		try
		{
			String type = adManager.getBlankBannerType();
			String blankBannerUrl = adManager.getBlankBannerUrl();
			// Null or "none" (in any case) shows no banner. A type other than "varrav" or "thank"
			// leaves bannerResId null and adds nothing.
			if (type == null || type.equalsIgnoreCase("none")) return;
			final String locale = LocaleUtils.getLocale(activity);
			Integer bannerResId = null;
			if (type.equalsIgnoreCase("varrav"))
			{
				bannerResId = R.drawable.varrav_banner_generic;
			}
			else if (type.equalsIgnoreCase("thank")) 
			{
				// The "thank" banner is Russian only for locale "ru" and English for every other
				// locale.
				if ("ru".equalsIgnoreCase(locale))
				{
					bannerResId = R.drawable.thank_banner_ru;
				}
				else
				{
					bannerResId = R.drawable.thank_banner_en;
				}
			}
			
			if (bannerResId != null)
			{
				LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
				ImageView banner = new ImageView(activity);
				adHolder.view = banner;
				banner.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				banner.setImageResource(bannerResId);
				container.addView(banner, lps);
				// Without a non-empty URL the banner is shown but not clickable.
				if (blankBannerUrl != null && !blankBannerUrl.isEmpty())
				{
					banner.setOnClickListener(new BlankBannerClickListener(this, blankBannerUrl, type));
				}
			}
		}
		catch (Exception ex)
		{
			Log.e("app_advar_old", "cannot load baner e:" + ex, ex);
		}
		
	}
	
	
	public void loadSelfPromoBanner(final AdSelfPromoBannerPart promo)
	{
		if (destroyed) return;
		try
		{
			LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			ImageView banner = new ImageView(activity);
			adHolder.view = banner;
			// Stretched to fill the container, unlike the blank banner, which keeps its aspect
			// ratio.
			banner.setScaleType(ImageView.ScaleType.FIT_XY);
			final String locale = LocaleUtils.getLocale(activity);
			serveSelfPromoBanner(locale, promo, banner);
			container.addView(banner, lps);
			final SelfPromoClickListener clickListener = new SelfPromoClickListener(this, promo);
			banner.setOnClickListener(clickListener);
		}
		catch (Exception ex)
		{
			Log.e("app_advar_old", "cannot load self promo e:" + ex, ex);
		}
		
	}
	
	public void loadAdmobBanner()
	{
		if (destroyed) return;
		// The chosen ad's id serves as the AdMob ad unit id.
		final String adUnitId = adHolder.adData.getId();
		switch (adHolder.adData.getAdType())
		{
		case ADMOB:
			try
			{
				AdView adView = new AdView(activity);				
				adView.setAdUnitId(adUnitId);
				// Standard AdMob banner size, 320 by 50 dp.
				adView.setAdSize(AdSize.BANNER);
				adHolder.view = adView;
				container.addView(adView);
				final AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
			catch (Exception ex)
			{
				Log.e("app_advar_old", "cannot load admob e:" + ex, ex);
			}
			break;
		default:
			Log.e("app_advar_old", new StringBuilder("cannot addBannerAd unknown adContainer:").append(adHolder).toString());
		}
	}

	/*** Serve Selfpromo banner ***/
	public void serveSelfPromoBanner(final String locale, final AdSelfPromoBannerPart selfPromoData, final ImageView imageView)
	{
		if (selfPromoData == null) return;
		String locResId = null;
		// With PC banners enabled, the PC portrait set is preferred and the regular set is the
		// fallback; otherwise it is the other way round, and either fallback is logged. The entry
		// for the default locale is passed as the value to use when the current locale has none.
		if (adManager.usePcBanners())
		{
			if (selfPromoData.getPortPc() != null)
			{
				locResId = LocaleUtils.localize(locale, selfPromoData.getPortPc(), selfPromoData.getPortPc().get(selfPromoData.getDefaultLoc()));
			}
			else if (selfPromoData.getPort() != null)
			{
				locResId = LocaleUtils.localize(locale, selfPromoData.getPort(), selfPromoData.getPort().get(selfPromoData.getDefaultLoc()));
				Log.e("app_advar_old", "while serveSelfPromoBanner cannot find PC banner -> get resourceId from non PC banner resourceId:" + locResId);
			}
		}
		else
		{
			if (selfPromoData.getPort() != null)
			{
				locResId = LocaleUtils.localize(locale, selfPromoData.getPort(), selfPromoData.getPort().get(selfPromoData.getDefaultLoc()));
			}
			else if (selfPromoData.getPortPc() != null)
			{
				locResId = LocaleUtils.localize(locale, selfPromoData.getPortPc(), selfPromoData.getPortPc().get(selfPromoData.getDefaultLoc()));
				Log.e("app_advar_old", "while serveSelfPromoBanner cannot find non PC banner -> get resourceId from PC banner resourceId:" + locResId);
			}
		}
		if (locResId != null)
		{
			final int id = ResourceIdLookup.getDrawableResourceId(activity.getApplicationContext(), locResId, adManager.getPackageId(), true);
			// A zero id means no bundled drawable matches, so the image is fetched by URL through
			// the image loader instead.
			if (id == 0)
			{
				final String resourceUrl = getResourceUrl(locResId);
				try
				{
					imageLoader.displayImage(resourceUrl, imageView, displayOptions);
				}
				catch (Exception ex)
				{
					Log.e("app_advar_old", "serveSelfPromoBanner locale:" + locale + " selfPromoData:" + selfPromoData + " imageView:" + imageView + " e:" + ex, ex);
				}
				
			}
			else
			{
				imageView.setImageResource(id);
			}
		}
	}

	
	private String getResourceUrl(final String locResId)
	{
		String imgResourceUrl = adManager.getSavedUrlForResource(locResId);
		// A saved URL is reused only while its file is still in the disk cache; otherwise a new
		// URL is built and saved. Example: package "p" and resource "r" give the command path
		// "resource/p?resId=r".
		boolean needToCache = imgResourceUrl == null || !isCached(imgResourceUrl);
		if (needToCache)
		{
			imgResourceUrl = RestUtils.getRestCmd(
					   new StringBuilder("resource/").append(adManager.getPackageId()).append("?resId=").append(locResId).toString(), 
					   adManager.getServerChooser(), 
					   adManager.getRequestDebugInfo(requestCounter++));
			adManager.setSavedUrlForResource(locResId, imgResourceUrl);
		}
		return imgResourceUrl;
	}
	

	private boolean isCached(final String url)
	{
		boolean isCached = false;
		try
		{
			// Any error reading the cache counts as not cached, which leads to a fresh URL.
			File cachedFile = imageLoader.getDiskCache().get(url);
			isCached = cachedFile != null && cachedFile.isFile();
		}
		catch (Exception ex)
		{
			Log.e("app_advar_old", "in isCached e:" + ex, ex);
		}
		return isCached;
	}



}
