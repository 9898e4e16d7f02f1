/*
 * Runnable posted to the UI thread by BannerManager.unmanageBanner to release the banner there,
 * removing its views when asked.
 */
package ads.manager;

public class UnloadBannerTask implements Runnable
{
	private final BannerManager manager;
	private final boolean removeFromPlace;
	
	public UnloadBannerTask(BannerManager manager, boolean removeFromPlace)
	{
		this.manager = manager;
		this.removeFromPlace = removeFromPlace;
	}
	
	@Override
	public void run()
	{
		BannerManager.doUnmanageBannerAd(manager, removeFromPlace);
		
	}

}
