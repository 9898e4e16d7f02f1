/*
 * Tracks a consent form's load, open, close and error; close carries the status and a boxed
 * ad-free flag.
 */
package com.brirelin.common.consent;

public interface IConsentFormListener {
    public void onConsentFormLoaded();

    public void onConsentFormOpened();

    public void onConsentFormClosed(IConsentManager.ConsentStatus consentStatus, Boolean userPrefersAdFree);

    public void onConsentFormError(String errorDescription);
}
