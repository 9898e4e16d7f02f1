/* Stand-in for androidx.test:monitor (not served here): only what Robolectric 4.18.1 calls. */
package androidx.test.runner.intent;

public interface IntentMonitor {
}
