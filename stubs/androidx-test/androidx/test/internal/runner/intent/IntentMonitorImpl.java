/* Stand-in for androidx.test:monitor (not served here): only what Robolectric 4.18.1 calls. */
package androidx.test.internal.runner.intent;

import android.content.Intent;
import androidx.test.runner.intent.IntentMonitor;

public final class IntentMonitorImpl implements IntentMonitor {
    /**
     * Does nothing here; androidx.test passes the intent to its registered intent callbacks.
     */
    public void signalIntent(Intent intent) {
    }
}
