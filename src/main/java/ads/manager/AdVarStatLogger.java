/*
 * Tracks one pending ad attempt and reports how it ended. attempt() remembers the vendor being
 * tried. closed() turns that pending vendor and the vendor that actually closed into statistic
 * events through the statistic helper, and into a closeAd REST request when the network is up,
 * then clears the pending vendor. A second attempt() before a close first closes the earlier one
 * as a SITE close with reason "wnc", so each attempt is reported once. Retry loggers add "_r" to
 * event names and vendor ids so retries are counted apart.
 */
package ads.manager;

import android.util.Log;

import com.brirelin.common.Constants.AD_TYPE;
import com.brirelin.common.advar.mobile.IAdStatisticHelper;
import com.brirelin.common.advar.mobile.IAdVarStatLogger;
import com.brirelin.common.advar.mobile.IAdVarStatLoggerHelper;
import com.brirelin.common.rest.RestProvider;
import com.brirelin.common.rest.RestUtils;
import com.brirelin.common.storage.ServerInfo;

public class AdVarStatLogger implements IAdVarStatLogger
{	
	private RestProvider restProvider;
	private String siteId;
	private IAdVarStatLoggerHelper loggerHelper;
	private boolean isRetry;
	private IAdStatisticHelper statisticHelper;
	private String statPrefix;
	
	private AD_TYPE attemptVendor;
	
	public AdVarStatLogger(String siteId, RestProvider restProvider, IAdVarStatLoggerHelper loggerHelper, IAdStatisticHelper statisticHelper, boolean isRetry)
	{
		this.siteId = siteId;
		this.restProvider = restProvider;
		this.loggerHelper = loggerHelper;
		this.statisticHelper = statisticHelper;
		this.isRetry = isRetry;
		// Prefix for the site-specific events: "AdVarStat_site" normally, "AdVarStat_site_r" for a
		// retry logger.
		this.statPrefix = new StringBuilder("AdVarStat_site").append(isRetry?"_r":"").toString();
		this.attemptVendor = null;
	}

	@Override
	public AD_TYPE getAttemptVendor()
	{
		return attemptVendor;
	}
	
	@Override
	public void attempt(AD_TYPE vendorId)
	{
		if (vendorId == null) return;
		// The old attempt must be closed before it is overwritten, because closed() reads
		// attemptVendor for its events and then resets it to null. Example: attempt(A) then
		// attempt(B) sends a SITE close with param2 "wnc_" plus A's id, and leaves B pending.
		if (attemptVendor != null)
		{
			closed(AD_TYPE.SITE, "wnc", new StringBuilder("wnc_").append(attemptVendor.getId()).toString());
		}
		attemptVendor = vendorId;
	}
	
	
	@Override
	public void closed(AD_TYPE vendorId, String param1, String param2)
	{
		if (vendorId == null) return;
		// If the network check throws, isOnline stays false, so only the offline events are
		// written and no REST request is sent.
		boolean isOnline = false;
		try
		{
			isOnline = loggerHelper.isNetworkAvailable();
		}
		catch (Exception ex)
		{
			Log.e("app_cmn", new StringBuilder("AdVarStatLogger ex in closed cannot check isOnline vendorId:").append(vendorId).append(" attemptVendor:")
					.append(attemptVendor)
					.append(" param1:").append(param1).append(" param2:").append(param2)
					.append(" e:").append(ex).toString());
		}
		if (statisticHelper != null)
		{		
			try
			{
				statPrefixed("attempt", attemptVendorId(), isOnline);
				// Enum identity check. A close with no pending attempt also counts as a fail, with
				// "null" as the attempt id.
				if (vendorId != attemptVendor)
				{
					statPrefixed("fail", attemptVendorId(), isOnline);
				}
				statPrefixed("close", vendorId.getId(), isOnline);
				
				if (vendorId == AD_TYPE.SITE)
				{				
					statAdVarStat(statPrefix, param1, attemptVendorId(), isOnline);
					
					statisticHelper.statisticEvent(statPrefix + "_cmn", "why", param1);
					statisticHelper.statisticEvent(statPrefix + "_cmn", "who", attemptVendorId());
					statisticHelper.statisticEvent(statPrefix + "_cmn_" + param1, "who", attemptVendorId());
					
					if (isOnline)
					{					
						statisticHelper.statisticEvent(statPrefix + "_cmn_online", "why", param1);
						statisticHelper.statisticEvent(statPrefix + "_cmn_online", "who", attemptVendorId());
						statisticHelper.statisticEvent(statPrefix + "_cmn_" + param1 + "_online", "who", attemptVendorId());
					}
				}
				if (vendorId == AD_TYPE.SELF_GAME)
				{
					statisticHelper.statisticEvent("AdVarStat_promo_cmn", "whom", param1);
					if (isOnline)
					{
						statisticHelper.statisticEvent("AdVarStat_promo_cmn_online", "whom", param1);
					}
				}
			}
			catch (Exception ex)
			{
				Log.e("app_cmn", new StringBuilder("AdVarStatLogger ex in closed !statAdVarStat vendorId:").append(vendorId).append(" attemptVendor:")
						.append(attemptVendor)
						.append(" param1:").append(param1).append(" param2:").append(param2)
						.append(" e:").append(ex).toString());
			}
		}
		if (isOnline)
		{
			try
			{
				// Example with siteId "s", closing id "x", pending id "y", no retry, param1 "p"
				// and null param2: "android/v1/closeAd/s?vendorId=x&ivendorId=y&p1=p". Null params
				// are left out of the query.
				String httpUrl = new StringBuilder().append("android/v1/closeAd/").append(siteId).append("?vendorId=")
						.append(vendorId.getId()).append(isRetry?"_r":"").append("&ivendorId=")
						.append(attemptVendorId()).append(isRetry?"_r":"")
						.append(param1 != null?"&p1=" + param1:"").append((param2 != null?"&p2=" + param2:"")).toString();
				ServerInfo adVarServerInfo = loggerHelper.getAdVarStatServerInfo();
				String restCmd = RestUtils.getRestCmd(httpUrl, adVarServerInfo, null); 
				restProvider.callRestRequest(restCmd, null);
			}
			catch (Exception ex)
			{
				Log.e("app_cmn", new StringBuilder("AdVarStatLogger ex in closed !sendClose vendorId:").append(vendorId).append(" attemptVendor:")
						.append(attemptVendor)
						.append(" param1:").append(param1).append(" param2:").append(param2)
						.append(" e:").append(ex).toString());
			}
		}
		// Reached after both guarded blocks, so the pending attempt is cleared even if the
		// statistics or the request fail.
		attemptVendor = null;
	}

	private String attemptVendorId()
	{
		return attemptVendor != null?attemptVendor.getId():"null";
	}
	
	private void statPrefixed(String eventSuffix, String key, boolean isOnline)
	{
		// Example: statPrefixed("close", "x", true) on a retry logger writes "AdVarStat_r",
		// "AdVarStat_r_by_vendor", "AdVarStat_r_online" and "AdVarStat_r_online_by_vendor".
		statAdVarStat(new StringBuilder("AdVarStat").append(isRetry?"_r":"").toString(), eventSuffix, key, isOnline);		
	}
	
	private void statAdVarStat(String eventName, String key, String value, boolean commOnline)
	{
		try
		{
			// Each event is also written with key and value swapped under "_by_vendor", so the
			// same pair can be grouped either way.
			statisticHelper.statisticEvent(eventName, key, value);
			statisticHelper.statisticEvent(eventName + "_by_vendor", value, key);
			if (commOnline)
			{
				statisticHelper.statisticEvent(eventName + "_online", key, value);
				statisticHelper.statisticEvent(eventName + "_online_by_vendor", value, key);
			}
		}
		catch (Exception ex)
		{
			Log.e("app_cmn", "AdVarStatLogger ex in statAdVarStat eventName: " + eventName + " key:" + key + " value:" + value + " e:" + ex);
		}
	}
	
}
