/* Stand-in for the Vungle SDK (not served): only the members this app calls. */
package com.vungle.warren;

/** SDK settings given to Vungle.init. */
public class VungleSettings {

    private final boolean androidIdOptOut;

    private VungleSettings(boolean androidIdOptOut) {
        this.androidIdOptOut = androidIdOptOut;
    }

    public static class Builder {

        private boolean androidIdOptOut;

        public Builder() {
        }

        public Builder setAndroidIdOptOut(boolean optOut) {
            androidIdOptOut = optOut;
            return this;
        }

        public VungleSettings build() {
            return new VungleSettings(androidIdOptOut);
        }
    }
}
