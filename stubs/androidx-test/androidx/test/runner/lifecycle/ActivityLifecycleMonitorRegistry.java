/* Stand-in for androidx.test:monitor (not served here): only what Robolectric 4.18.1 calls. */
package androidx.test.runner.lifecycle;

public final class ActivityLifecycleMonitorRegistry {
    private static ActivityLifecycleMonitor instance;

    public static void registerInstance(ActivityLifecycleMonitor monitor) {
        instance = monitor;
    }

    /**
     * Null when nothing is registered; androidx.test throws IllegalStateException.
     */
    public static ActivityLifecycleMonitor getInstance() {
        return instance;
    }
}
