package app.ui;

import util.LogWriter;

public class AdLog {
  public static final AdLog logger = new AdLog();

  public void logEvent(String key, String value, String event) {
    LogWriter.event(event, new String[]{key}, new String[]{value});
  }

  public StringBuilder newBuilder(String start) {
    return new StringBuilder(start);
  }

  /** Appends the value, its closing quote and the label of the next field. */
  public void appendField(StringBuilder sb, String value, char quote, String next) {
    sb.append(value).append(quote).append(next);
  }
}
