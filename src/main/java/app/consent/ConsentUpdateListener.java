/*
 * Receives the result of the asynchronous request that ConsentManager.updateStatus starts, and
 * writes the manager's public flags directly. On success it marks the info as updated, clears the
 * in-progress flag and notifies the app listener. On failure it only clears the in-progress flag,
 * so the app listener hears nothing.
 */
package app.consent;

import android.util.Log;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.brirelin.common.consent.IConsentUpdateStatusListener;

public class ConsentUpdateListener implements ConsentInfoUpdateListener {
    public final ConsentManager manager;
    public final IConsentUpdateStatusListener updateListener;

    public ConsentUpdateListener(ConsentManager manager, IConsentUpdateStatusListener updateListener){
        this.manager = manager;
        this.updateListener = updateListener;
    }

    @Override
    public void onConsentInfoUpdated(com.google.ads.consent.ConsentStatus consentStatus) {
        // needInitialConsent rereads the status and location from the SDK, only so they can be
        // logged.
        Log.e("demo_tmplt_2z", "onConsentInfoUpdated consentStatus: " + consentStatus + " needInitialConsent:" + manager.needInitialConsent());
        manager.consentInfoUpdated = true;
        manager.updateInProgress = false;
        // There is no null check here, unlike in ConsentFormCallback, so updateStatus must be
        // given a non-null listener.
        updateListener.consentStatusUpdated();
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        Log.e("demo_tmplt_2z", "onFailedToUpdateConsentInfo errorDescription: " + errorDescription);
        manager.updateInProgress = false;
    }
}
