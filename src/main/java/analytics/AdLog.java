package analytics;

import util.LogWriter;

public final class AdLog {
  public static void log(Object key, Object value, String event) {
    LogWriter.event(event, new String[]{String.valueOf(key)}, new String[]{String.valueOf(value)});
  }
}
