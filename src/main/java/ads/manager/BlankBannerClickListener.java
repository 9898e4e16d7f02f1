/*
 * Opens the blank banner's URL in whichever app handles an ACTION_VIEW intent, using the activity
 * held by the banner manager.
 */
package ads.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

public class BlankBannerClickListener implements View.OnClickListener
{
	private final BannerManager manager;
	private final String url;
	private final String bannerType;
	
	public BlankBannerClickListener(BannerManager manager, String url, String bannerType)
	{
		this.manager = manager;
		this.url = url;
		this.bannerType = bannerType;
	}		
	
	@Override
	public void onClick(View v)
	{
		try
		{
			Activity act = BannerManager.getActivity(manager);
			Intent openUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Failures, such as no app able to open the URL, are logged with the banner type and
			// URL instead of crashing the click.
			act.startActivity(openUrl);
		}
		catch (Exception ex)
		{
			Log.e("app_advar_old", new StringBuilder("BannerManager: gotoBlank ex:").append(ex).append(" blankBannerType:")
					.append(bannerType)
					.append(" blankBannerUrl:").append(url).toString());
		}
	}		
	
}
