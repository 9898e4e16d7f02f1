/* Stand-in for the Vungle SDK (not served): only the members this app calls. */
package com.vungle.warren;

import android.content.Context;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK behaving as with test ads: init succeeds, a load succeeds at once, and playing
 * a loaded placement reports its start and its completed end, using up the loaded ad.
 */
public final class Vungle {

    private static final int NOT_INITIALIZED = 9;
    private static final int UNABLE_TO_PLAY = 10;

    private static boolean initialized;
    private static final Set<String> loadedPlacements = new HashSet<>();
    private static Consent consent;

    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }

    private Vungle() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(String appId, Context context, InitCallback callback, VungleSettings settings) {
        initialized = true;
        callback.onSuccess();
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        if (!initialized) {
            callback.onError(placementId, new VungleException(NOT_INITIALIZED));
            return;
        }
        loadedPlacements.add(placementId);
        callback.onAdLoad(placementId);
    }

    public static boolean canPlayAd(String placementId) {
        return initialized && loadedPlacements.contains(placementId);
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (!initialized) {
            callback.onError(placementId, new VungleException(NOT_INITIALIZED));
            return;
        }
        if (!loadedPlacements.contains(placementId)) {
            callback.onError(placementId, new VungleException(UNABLE_TO_PLAY));
            return;
        }
        loadedPlacements.remove(placementId);
        callback.onAdStart(placementId);
        callback.onAdEnd(placementId, true, false);
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        consent = status;
    }

    /** Null until a status is set. */
    public static Consent getConsentStatus() {
        return consent;
    }
}
