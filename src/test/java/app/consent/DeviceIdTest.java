/*
 * Checks that DeviceId hands out the same id after the static cache is cleared, so the value must
 * come back from what the first call stored.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    @Test
    public void deviceIdIsKeptAcrossRestarts() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the static field makes getDeviceId create or read the id rather than return one
        // already held in memory.
        DeviceId.deviceId = null;
        String first = new DeviceId(context).getDeviceId();
        assertNotNull(first);

        DeviceId.deviceId = null; // a new process: only the stored preference remains
        assertEquals(first, new DeviceId(context).getDeviceId());
    }
}
