/*
 * When the promo dialog that carries the icon is cancelled, runs the promo manager's cancel action
 * if one is set, reaching the manager through the load listener's host.
 */
package ads.manager;

import android.content.DialogInterface;

public class CancelCallbackListener implements DialogInterface.OnCancelListener
{
	private final DialogImageLoadListener listener;
	
	public CancelCallbackListener(DialogImageLoadListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (SelfPromoManager.getCancelAction(listener.host) != null)
		{
			SelfPromoManager.getCancelAction(listener.host).run();
		}
	}
	
	
}
