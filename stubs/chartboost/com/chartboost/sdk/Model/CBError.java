/* Stand-in for the Chartboost SDK (not served): only the members this app calls. */
package com.chartboost.sdk.Model;

/** Holder of the SDK's error kinds. */
public final class CBError {

    private CBError() {
    }

    /** Why an ad could not be cached or shown. */
    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
