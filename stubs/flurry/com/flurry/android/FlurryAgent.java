/* Stand-in for the Flurry analytics SDK (not served): only the members this app calls, writing each event to the log. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Analytics: every event and session boundary goes to android.util.Log under the tag "FlurryAgent". */
public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void logEvent(String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "event " + eventId + " " + parameters);
    }

    public static void onStartSession(Context context) {
        Log.i(TAG, "session start " + context.getClass().getName());
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session end " + context.getClass().getName());
    }
}
