/*
 * Handles cancellation of a promo dialog. It first reports the promo click with the stored dismiss
 * flag and event value and a final false flag, where the install button passes true. It then runs
 * the manager's cancel action when one is set.
 */
package ads.manager;

import android.content.DialogInterface;

public class DialogCancelListener implements DialogInterface.OnCancelListener
{
	private final SelfPromoManager host;
	
	private final boolean dismissOnCancel;
	private final String eventValue;
	
	public DialogCancelListener(final SelfPromoManager host, final boolean dismissOnCancel, final String eventValue)
	{
		this.host = host;
		this.dismissOnCancel = dismissOnCancel;
		this.eventValue = eventValue;
	}		
	
	@Override
	public void onCancel(final DialogInterface dialog)
	{	
                    SelfPromoManager.reportPromoClick(host, dismissOnCancel, eventValue, false);                    
                    if (SelfPromoManager.getCancelAction(host) != null) SelfPromoManager.getCancelAction(host).run();
	}
}
