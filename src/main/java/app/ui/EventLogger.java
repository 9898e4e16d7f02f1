/*
 * Formats an analytics event as one info log line under the tag app_event: the event name, then
 * space-separated key=value pairs.
 */
package app.ui;

import android.util.Log;

/**
 * Writes analytics events to android.util.Log.
 */
public final class EventLogger {
  public static final String EVENT_TAG = "app_event";

  public static void logEvent(String name, String[] keys, String[] values) {
    final StringBuilder sb = new StringBuilder(name);
    for (int i = 0; i < keys.length; i++) {
      sb.append(' ').append(keys[i]).append('=').append(values[i]);
    }
    Log.i(EVENT_TAG, sb.toString());
  }

  /**
   * Logs a single pair, with the event name as the last argument: logEvent("k", "v", "e") writes
   * the line "e k=v".
   */
  public static void logEvent(String key, String value, String event) {
    logEvent(event, new String[]{key}, new String[]{value});
  }
}
