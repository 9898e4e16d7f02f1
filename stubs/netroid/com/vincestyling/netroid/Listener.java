/* Stand-in for Netroid (com.vincestyling.netroid, not served): only the members the app calls. */
package com.vincestyling.netroid;

/** Download callbacks, delivered on the main looper. Override what you need. */
public abstract class Listener<T> {
    public void onProgressChange(long fileSize, long downloadedSize) {
    }

    public void onSuccess(T response) {
    }

    /** @param errorCode the HTTP status, or 0 for an I/O failure */
    public void onError(int errorCode) {
    }
}
