/* Stand-in for the Google Mobile Ads SDK (not served): only the members this app calls. */
package com.google.android.gms.ads;

import android.os.Bundle;

/** An ad request; carries the network extras (e.g. {"npa":"1"}) given to its builder. */
public final class AdRequest {

    private final Bundle networkExtras;

    private AdRequest(Builder builder) {
        networkExtras = builder.networkExtras;
    }

    public static class Builder {

        private final Bundle networkExtras = new Bundle();

        public Builder() {
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.putBundle(adapterClass.getName(), extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
