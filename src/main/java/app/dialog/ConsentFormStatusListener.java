/*
 * Reports each consent-form lifecycle callback to the application as a "consent" statistic event,
 * with "ok", the closing status name or the error text as its value. On close it also copies the
 * consent manager's current GDPR flag into the ad manager, so the ad manager sees the state left
 * after the form closed.
 */
package app.dialog;

import app.consent.ConsentManager;
import com.brirelin.common.consent.IConsentFormListener;
import com.brirelin.common.consent.IConsentManager;
import com.brirelin.template.ASimpleApplication;

public class ConsentFormStatusListener implements IConsentFormListener {
	public final ASimpleApplication application;


	public ConsentFormStatusListener(ASimpleApplication application) {
		this.application = application;
	}

	@Override
	public void onConsentFormLoaded() {
		application.statisticEvent("consent", "formLoaded", "ok");
	}

	@Override
	public void onConsentFormOpened() {
		application.statisticEvent("consent", "formOpened", "ok");
	}

	@Override
	public void onConsentFormClosed(IConsentManager.ConsentStatus consentStatus, Boolean consentChecked) {
		application.statisticEvent("consent", "formClosed", consentStatus.name());
		// Any failure while updating the ad manager is printed and swallowed, so the close
		// callback still returns normally.
		try {
			application.getAdManager().setIsAffectedByGDPR(ConsentManager.getInstance().isAffectedByGDPR());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConsentFormError(String errorDescription) {
		application.statisticEvent("consent", "formError", errorDescription);
	}
}
