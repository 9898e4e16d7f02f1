/* Stand-in for androidx.test:monitor (not served here): only what Robolectric 4.18.1 calls. */
package androidx.test.runner.intent;

import android.app.Instrumentation;
import android.content.Intent;

public interface IntentStubber {
    Instrumentation.ActivityResult getActivityResultForIntent(Intent intent);
}
