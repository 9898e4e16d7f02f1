package stats;

import util.LogWriter;

public final class StatisticLogger {
  public static void logEvent(String key, String value, String event) {
    LogWriter.event(event, new String[]{key}, new String[]{value});
  }
}
