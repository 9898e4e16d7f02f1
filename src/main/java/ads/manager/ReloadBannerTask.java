/*
 * Runnable that first unmanages the manager's banner ad, passing true, then calls
 * manageBanner(null) on it.
 */
package ads.manager;

public class ReloadBannerTask implements Runnable
{
	private final BannerManager manager;
	
	public ReloadBannerTask(BannerManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void run()
	{
		BannerManager.doUnmanageBannerAd(manager, true);
		manager.manageBanner(null);
	}

}
