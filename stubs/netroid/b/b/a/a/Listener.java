/* Stand-in for Netroid (com.vincestyling.netroid, not served) under the obfuscated names the app uses: only the members it calls. */
package b.b.a.a;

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
