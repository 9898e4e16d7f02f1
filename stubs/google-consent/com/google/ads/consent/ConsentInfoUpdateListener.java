/* Stand-in for the Google consent SDK (not served): only the members this app calls. */
package com.google.ads.consent;

/** Result of ConsentInformation.requestConsentInfoUpdate. */
public interface ConsentInfoUpdateListener {

    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
