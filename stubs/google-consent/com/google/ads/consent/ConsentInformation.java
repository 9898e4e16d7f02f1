/* Stand-in for the Google consent SDK (not served): only the members this app calls. */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored consent of the user, kept in the app's SharedPreferences. The request location
 * is in the EEA unless a test says otherwise, and the status is UNKNOWN until one is set.
 */
public class ConsentInformation {

    private static final String PREFS_NAME = "mobileads_consent";
    private static final String KEY_STATUS = "consent_status";
    private static final String KEY_IN_EEA = "location_in_eea";

    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return prefs.getBoolean(KEY_IN_EEA, true);
    }

    /** For tests: places the user in the EEA or outside it. */
    public void setLocationInEeaForTests(boolean inEea) {
        prefs.edit().putBoolean(KEY_IN_EEA, inEea).apply();
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString(KEY_STATUS, status.name()).apply();
    }

    /** Answers at once with the stored status; there is no server to ask. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(getConsentStatus());
    }
}
