/* Stand-in for the Vungle SDK (not served): only the members this app calls. */
package com.vungle.warren;

/** Play options of one ad. */
public class AdConfig {

    private boolean backButtonImmediatelyEnabled;
    private boolean muted;

    public AdConfig() {
    }

    /**
     * The values are stored but never read, unlike the SDK.
     */
    public void setBackButtonImmediatelyEnabled(boolean enabled) {
        backButtonImmediatelyEnabled = enabled;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
