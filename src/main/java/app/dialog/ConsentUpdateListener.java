/*
 * Passes a consent status update on to the listener registered on the application. When no
 * listener is registered yet, it sets the application's consent-status-pending flag to true
 * instead.
 */
package app.dialog;

import com.brirelin.common.consent.IConsentUpdateStatusListener;
import com.brirelin.template.ASimpleApplication;

public class ConsentUpdateListener implements IConsentUpdateStatusListener {
	public final ASimpleApplication application;

	public ConsentUpdateListener(ASimpleApplication application) {
		this.application = application;
	}

	@Override
	public void consentStatusUpdated() {
		if (ASimpleApplication.getConsentUpdateListener(application) != null) {
			ASimpleApplication.getConsentUpdateListener(application).consentStatusUpdated();
		} else {
			ASimpleApplication.setConsentStatusPending(application, true);
		}
	}
}
