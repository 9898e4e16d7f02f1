/* Stand-in for androidx.test:monitor (not served here): only what Robolectric 4.18.1 calls. */
package androidx.test.platform.app;

import android.app.Instrumentation;
import android.os.Bundle;

public final class InstrumentationRegistry {
    private static Instrumentation instrumentation;
    private static Bundle arguments = new Bundle();

    public static void registerInstance(Instrumentation instr, Bundle args) {
        instrumentation = instr;
        arguments = args == null ? new Bundle() : new Bundle(args);
    }

    /**
     * Gives null before registerInstance, where androidx.test throws IllegalStateException.
     */
    public static Instrumentation getInstrumentation() {
        return instrumentation;
    }

    public static Bundle getArguments() {
        return new Bundle(arguments);
    }
}
