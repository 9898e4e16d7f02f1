/* Stand-in for the Google consent SDK (not served): only the members this app calls. */
package com.google.ads.consent;

/** Callbacks of a ConsentForm; every method does nothing unless overridden. */
public abstract class ConsentFormListener {

    public ConsentFormListener() {
    }

    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String errorDescription) {
    }
}
