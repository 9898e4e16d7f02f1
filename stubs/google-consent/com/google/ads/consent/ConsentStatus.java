/* Stand-in for the Google consent SDK (not served): only the members this app calls. */
package com.google.ads.consent;

/** The user's consent to personalised ads; the app maps these by ordinal, keep the order. */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
