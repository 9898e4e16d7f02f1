package ads.manager;

import com.brirelin.common.ads.storage.v2.AdPart;
import com.brirelin.common.ads.storage.v2.AdSelfPromoDialogPart;

public class EndPackPromoInstaller implements Runnable
{
	private final SelfPromoManager host;
	private final AdPart part;
	
	public EndPackPromoInstaller(SelfPromoManager host, AdPart part)
	{
		this.host = host;
		this.part = part;
	}

	@Override
	public void run()
	{
		try
		{
			SelfPromoManager.showPromoDialog(host, (AdSelfPromoDialogPart) part);
		}
		catch (Throwable t)
		{
			LogHelper.logger.logError("tryToInstallEndPackPromo t:", t, "app_advar_old", t);
		}
	}		

}
