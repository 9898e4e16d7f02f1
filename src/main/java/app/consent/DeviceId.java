/*
 * Supplies a process-wide random identifier kept in private shared preferences. The first
 * construction loads it, or generates and saves it, and later instances reuse the static value.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class DeviceId {
    public static volatile String deviceId;
    public DeviceId(Context context){
        // Double-checked locking on a volatile field, so that only one thread reads or generates
        // the id.
        if(deviceId == null) {
            synchronized (DeviceId.class) {
                if (deviceId == null) {
                    SharedPreferences prefs = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);

                    deviceId = prefs.getString("device_id", null);
                    if (deviceId == null) {
                        // Random is seeded with the current time; Math.abs of Long.MIN_VALUE stays
                        // negative, so that one value would give a string starting with "-".
                        deviceId = "" + Math.abs(new Random(System.currentTimeMillis()).nextLong());
                        // commit writes synchronously, so the id is on disk before the constructor
                        // returns.
                        prefs.edit().putString("device_id", deviceId).commit();
                    }
                }
            }
        }
    }

    public String getDeviceId(){
        return deviceId;
    }
}
