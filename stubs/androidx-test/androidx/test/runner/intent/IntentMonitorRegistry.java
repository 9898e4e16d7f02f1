/* Stand-in for androidx.test:monitor (not served here): only what Robolectric 4.18.1 calls. */
package androidx.test.runner.intent;

public final class IntentMonitorRegistry {
    private static IntentMonitor instance;

    public static void registerInstance(IntentMonitor monitor) {
        instance = monitor;
    }

    /**
     * Null when nothing is registered; androidx.test throws IllegalStateException.
     */
    public static IntentMonitor getInstance() {
        return instance;
    }
}
