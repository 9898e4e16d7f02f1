package util;

import android.util.Log;

public final class Logger {
  public static void logError(String message, Throwable e, String tag, Throwable tr) {
    LogWriter.write(Log.ERROR, tag, message + e, tr);
  }

  public static void logException(String message, Throwable e, String tag, Throwable tr) {
    LogWriter.write(Log.ERROR, tag, message + e, tr);
  }

  public static void logWithValue(String message, Object value, String tag) {
    LogWriter.write(Log.INFO, tag, message + value, null);
  }

  public static void log(String key, String value, String event) {
    LogWriter.event(event, new String[]{key}, new String[]{value});
  }

  public static void logEvent(String key, String value, String event) {
    LogWriter.event(event, new String[]{key}, new String[]{value});
  }

  public static StringBuilder startBuilder(String start) {
    return new StringBuilder(start);
  }
}
