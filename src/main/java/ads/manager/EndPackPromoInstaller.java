/*
 * Runnable that shows the promo dialog for its stored part. A part that is not a dialog part, or
 * any other failure, is caught and logged.
 */
package ads.manager;

import android.util.Log;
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
			Log.e("app_advar_old", "tryToInstallEndPackPromo t:" + t, t);
		}
	}		

}
