package logging;

import android.util.Log;

import util.LogWriter;

public final class AdLog {
  public static void logWithValue(String message, Object value, String tag) {
    LogWriter.write(Log.INFO, tag, message + value, null);
  }
}
