package AdLog;

import android.util.Log;

import util.LogWriter;

public final class Logger {
  public static void logError(String message, Throwable e, String tag, Throwable tr) {
    LogWriter.write(Log.ERROR, tag, message + e, tr);
  }

  public static void log(String message, Throwable e, String tag, Throwable tr) {
    LogWriter.write(Log.ERROR, tag, message + e, tr);
  }

  public static StringBuilder newBuilder(String start) {
    return new StringBuilder(start);
  }

  /** Appends the value, its closing quote and the label of the next field. */
  public static void appendField(StringBuilder sb, String value, char quote, String next) {
    sb.append(value).append(quote).append(next);
  }
}
