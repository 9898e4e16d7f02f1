/*
 * Logging interface with a settable tag and plain, error and debug levels; every method also has a
 * form taking a leading filter string, and error logging can carry a Throwable.
 */
package com.brirelin.common.log;

public interface ILogger {
    public String getTag();

    public void setTag(String tag);

    public void log(String msg);

    public void log(String filter, String msg);

    public void logE(String msg);

    public void logE(String filter, String msg);

    public void logD(String msg);

    public void logD(String filter, String msg);

    public void logE(String str, Throwable e);

    public void logE(String filter, String str, Throwable e);
}
