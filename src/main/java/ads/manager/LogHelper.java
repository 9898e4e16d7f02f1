package ads.manager;

import android.util.Log;

import util.LogWriter;

public class LogHelper {
	public static final LogHelper logger = new LogHelper();

	public void logError(String message, Throwable e, String tag, Throwable tr) {
		LogWriter.write(Log.ERROR, tag, message + e, tr);
	}

	public StringBuilder begin(String start) {
		return new StringBuilder(start);
	}

	public StringBuilder beginWith(String start, Object value, String next) {
		return new StringBuilder(start).append(value).append(next);
	}
}
