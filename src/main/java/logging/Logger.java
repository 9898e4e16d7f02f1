package logging;

import android.util.Log;

import util.LogWriter;

public final class Logger {
  public static void logException(String message, Throwable e, String tag, Throwable tr) {
    LogWriter.write(Log.ERROR, tag, message + e, tr);
  }

  public static void logError(String message, Throwable e, String tag, Throwable tr) {
    LogWriter.write(Log.ERROR, tag, message + e, tr);
  }

  public static void logWarning(String message, Throwable e, String tag) {
    LogWriter.write(Log.WARN, tag, message + e, null);
  }

  public static void log(String message, Object value, String tag) {
    LogWriter.write(Log.INFO, tag, message + value, null);
  }

  public static void logEvent(String key, String value, String event) {
    LogWriter.event(event, new String[]{key}, new String[]{value});
  }
}
