package util;

import android.util.Log;

/**
 * Writes log lines and analytics events to android.util.Log. The loggers of the tree
 * (util.Logger, logging.*, AdLog.Logger, analytics.AdLog, app.ui.AdLog, app.ui.EventLogger,
 * stats.StatisticLogger, ads.manager.LogHelper) delegate here.
 */
public final class LogWriter {
  public static final String EVENT_TAG = "app_event";

  public static void write(int priority, String tag, String message, Throwable tr) {
    Log.println(priority, tag, tr == null ? message : message + '\n' + Log.getStackTraceString(tr));
  }

  public static void event(String name, String[] keys, String[] values) {
    final StringBuilder sb = new StringBuilder(name);
    for (int i = 0; i < keys.length; i++) {
      sb.append(' ').append(keys[i]).append('=').append(values[i]);
    }
    Log.i(EVENT_TAG, sb.toString());
  }
}
