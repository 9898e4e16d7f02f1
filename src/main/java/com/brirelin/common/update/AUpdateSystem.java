/*
 * Schedules update checks and notifications with AlarmManager and keeps their state in the private
 * preferences "update_prefs", leaving the context, hour window, periods, servers and notification
 * content to a subclass. onCreate, onReceiveAlarm, onReceiveBoot and onReceiveNetwork share the
 * stored next-alarm time and the missed-check marker, and each re-arms the notification alarm,
 * moving night times into the hour window. When online, onReceiveAlarm checks over REST and fails
 * over between servers. A chain of three inactivity alarms and a JSON file on external storage of
 * notified packages drive the inactivity and NV notifications.
 */
package com.brirelin.common.update;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.google.gson.Gson;
import com.brirelin.common.network.NetworkUtil;
import com.brirelin.common.permission.ISystemPermissionManager;
import com.brirelin.common.rest.RestCallback;
import com.brirelin.common.rest.RestProvider;
import com.brirelin.common.rest.ServerChooser;
import com.brirelin.common.update.persistance.ShUp;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Random;

public abstract class AUpdateSystem {
    public static final String REST_CMD_UPDATE_CHECK = "check";

    /**
     * Preference keys: KEY_ONTIME holds the next scheduled alarm time in epoch milliseconds,
     * KEY_MISS_CHECK_ON_TIME is present only while a check is missed, and KEY_FIRST_LOAD reads
     * true until onCreate first runs.
     */
    public static final String PREF_NAME = "update_prefs";
    public static final String SHARED_FOLDER = "shup";
    public static final String KEY_ONTIME = "ontime";
    public static final String KEY_MISS_CHECK_ON_TIME = "miss_on_time";
    public static final String KEY_FIRST_LOAD = "f_load";
    public static final String KEY_ICON_TYPE = "icon_type";

    /**
     * Followed by a package id; the value is the time, as a string of milliseconds, when this app
     * recorded that package as handled.
     */
    public static final String KEY_PREFIX_NOTIFIED_APP = "n_app_";

    public String logPrefix = "varr uh:";

    public static final String INTENT_EXTRA_PARAM_AC_START_TYPE = "iep_ac_start_type";

    /**
     * Values for INTENT_EXTRA_PARAM_AC_START_TYPE on the activity intent, telling the activity
     * which path started it: 101, 102 and 103 are set by callNotification, callNotificationNV and
     * callInactivityNotification.
     */
    public static final int INTENT_EXTRA_VALUE_AC_START_TYPE_USUAL = 100;
    public static final int INTENT_EXTRA_VALUE_AC_START_TYPE_NOTIFICATION = 101;
    public static final int INTENT_EXTRA_VALUE_AC_START_TYPE_NOTIFICATION_NV = 102;
    public static final int INTENT_EXTRA_VALUE_AC_START_TYPE_NOTIFICATION_INACTIVITY = 103;

    public static final String INTENT_EXTRA_PARAM_ICON_TYPE = "iep_icon_type";

    public static final String INTENT_INACTIVITY_PARAM_NAME_NUM = "inact_ntfc_num";

    /**
     * Inactivity stage numbers: BAD is used when the alarm intent is null and UNKNOWN when it
     * lacks the extra; stages 1 to 3 also serve as PendingIntent request codes, so each stage
     * keeps its own alarm.
     */
    public static final int INTENT_INACTIVITY_NUM_BAD = -2;
    public static final int INTENT_INACTIVITY_NUM_UNKNOWN = -1;
    public static final int INTENT_INACTIVITY_NUM_FIRST = 1;
    public static final int INTENT_INACTIVITY_NUM_SECOND = 2;
    public static final int INTENT_INACTIVITY_NUM_LAST = 3;

    /**
     * Seeded with the creation time; used by the snooze and dispersion calculations unless a
     * method builds its own generator.
     */
    public Random rnd = new Random(System.currentTimeMillis());

    /**
     * Least lead time, 5.5 seconds, given to any alarm scheduled through restartNotify or
     * callAlarmAfter.
     */
    public static final long MIN_TIME_OFFSET = 5500;

    abstract public boolean doLog();

    public AUpdateSystem() {
    }

    abstract public Class getActivityClass();

    abstract public ServerChooser getServerChooser();

    /**
     * Clamps a time to no earlier than now plus MIN_TIME_OFFSET, so an alarm is never set for a
     * moment already gone; e.g. a time 1000 ms in the past becomes now + 5500.
     */
    private long checkTimeForAlreadyPassed(long time) {
        long currentTime = System.currentTimeMillis() + MIN_TIME_OFFSET;
        if ( time < currentTime ) {
            time = currentTime;
            if ( doLog() ) {
            }
        }
        return time;
    }

    /**
     * Stores the clamped time under KEY_ONTIME, then sets a one-shot RTC_WAKEUP alarm that
     * rebroadcasts the given intent; request code 0 with FLAG_CANCEL_CURRENT replaces an earlier
     * pending intent for the same target. A failed preference write does not stop the alarm.
     */
    public void callAlarmAfter(Intent intent, long time) {
        time = checkTimeForAlreadyPassed(time);
        if ( doLog() ) {
        }
        try {
            getPreferences().edit().putLong(KEY_ONTIME, time).commit();
        } catch (Exception e) {
        }
        try {
            AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);

            if ( am != null ) {
                am.set(
                        AlarmManager.RTC_WAKEUP,
                        time,
                        PendingIntent.getBroadcast(getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT)
                );
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records locally, with a timestamp, that packageName was handled, so the preference lookup in
     * isAppAlreadyNotifiedByThisOrAnotherApp answers true next time without reading the shared
     * file.
     */
    private void saveAppAsNotified(String packageName) {
        getPreferences()
                .edit()
                .putString(KEY_PREFIX_NOTIFIED_APP + packageName, "" + System.currentTimeMillis())
                .commit();
    }

    /**
     * Returns true when this app's preferences or the shared JSON file list packageName.
     */
    public boolean isAppAlreadyNotifiedByThisOrAnotherApp(String packageName) {
        String isNotifiedByThisApp =  getPreferences().getString(KEY_PREFIX_NOTIFIED_APP + packageName, null);

        if ( isNotifiedByThisApp != null ) {
            return true;
        }

        File file;
        try {
            file = getSharedUpdateFile();
            // Without storage permission only the local record counts.
            if ( file == null ) {
                if ( doLog() ) {
                }
                return false;
            }
            if ( !(
                    file.exists()
            )) {
                return false;
            }
        } catch (Exception e) {
            // the shared file can't be checked, so treat the app as already notified
            return true;
        }

        try {
            String fileData = FileUtils.readFileToString(file);
            if ( doLog() ) {
            }

            Gson gson = new Gson();
            ShUp sharedUpdate = gson.fromJson(fileData, ShUp.class);
            if ( doLog() ) {
            }
            // An empty file makes fromJson return null; that, like a parse error, ends in the
            // catch below and answers false.
            return (sharedUpdate.getUp().containsKey(packageName));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Adds packageName, with this app's id and the current time, to the shared JSON file, first
     * creating the folder and a file holding an empty ShUp. Returns true without writing when
     * storage permission is missing, and false when the file cannot be created, read or written.
     */
    public boolean markAppAsNotified(String packageName) {
        File file = getSharedUpdateFile();
        if ( file == null ) {
            return true;
        }
        try {
            Gson gson = new Gson();
            file.getParentFile().mkdirs();
            if ( !(
                            file.exists()
            )) {
                if ( doLog() ) {
                }
                if ( file.createNewFile() ) {

                } else {
                    return false;
                }
                FileUtils.writeStringToFile(file, gson.toJson(new ShUp()));
            }
            String fileData = FileUtils.readFileToString(file);
            ShUp sharedUpdate = null;
            try {
                sharedUpdate = gson.fromJson(fileData, ShUp.class);
            } catch (Exception e) {
            }
            if ( sharedUpdate == null ) {
                // an empty or unreadable shared file starts again
                sharedUpdate = new ShUp();
            }
            sharedUpdate.getUp().put(packageName, getThisAppPackageId() + "_" + System.currentTimeMillis());
            FileUtils.writeStringToFile(file, gson.toJson(sharedUpdate));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Null when storage permission is not granted; otherwise the subclass-named file inside the
     * shared folder.
     */
    private File getSharedUpdateFile() {
        File folder = getSharedUpdateFolder();
        if ( folder == null ) {
            return null;
        }
        return new File(folder, getSharedUpdateFileName());
    }

    abstract public String getThisAppPackageId();

    abstract public boolean isAppInstalled(String packageId);

    private File getSharedUpdateFolder() {
        if ( !getSystemPermissionManager().isPermissionGranted(ISystemPermissionManager.SystemPermission.USE_EXTERNAL_STORAGE) ) {
            return null;
        }
        // The folder sits on the external storage root rather than in app-private storage, so any
        // app using the same folder and file name reads and writes the same record.
        File f = new File(Environment.getExternalStorageDirectory(), SHARED_FOLDER);
        if ( doLog() ) {
        }
        return f;
    }

    abstract public String getSharedUpdateFileName();
    abstract public ISystemPermissionManager getSystemPermissionManager();

    /**
     * Any failure, including one from the subclass's needNotifyInactivity, is swallowed so the
     * alarm handler calling this goes on.
     */
    public void tryToNotifyInactivity() {
        try {
            if ( needNotifyInactivity() ) {
                callInactivityNotification();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posts the NV notification for packageId at most once: skips it when already recorded here or
     * in the shared file, records it locally before testing installation so an installed package
     * is not tested again, and requires the shared-file write to succeed. Returns true only when
     * callNotificationNV was reached.
     */
    public boolean tryToNotifyNV(String packageId) {
        if ( isAppAlreadyNotifiedByThisOrAnotherApp(packageId) ) {
            if ( doLog() ) {
            }
            return false;
        }
        saveAppAsNotified(packageId);
        if ( isAppInstalled(packageId) ) {
            return false;
        }
        if ( !markAppAsNotified(packageId) ) {
            if ( doLog() ) {
            }
            return false;
        }
        callNotificationNV();
        return true;
    }

    /**
     * Builds the activity intent tagged with start type 103 and the stored icon type, lets the
     * subclass fill the builder and posts it under getNotificationInactivityId; the channel id is
     * passed only on Android O and later, where it is required. Failures are swallowed.
     */
    public void callInactivityNotification() {
        try {
            Intent intent = new Intent(getContext(), getActivityClass());
            intent.putExtra(INTENT_EXTRA_PARAM_AC_START_TYPE, INTENT_EXTRA_VALUE_AC_START_TYPE_NOTIFICATION_INACTIVITY);
            intent.putExtra(INTENT_EXTRA_PARAM_ICON_TYPE, getIconType());

            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(
                    Context.NOTIFICATION_SERVICE
            );
            Notification.Builder notificationB = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(getContext(), getChannelId()) : new Notification.Builder(getContext());

            fillNotificationInactivity(notificationB, intent);

            notificationB.setContentIntent(PendingIntent.getActivity(
                    getContext(),
                    0,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT
            ));

            Notification notification = notificationB.build();
            // Assigning flags replaces any the builder or fill method set: the notification is
            // removed when tapped, its sound repeats until it is cancelled or the shade is opened,
            // and lights are shown.
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT | Notification.FLAG_SHOW_LIGHTS;

            notificationManager.notify(
                    getNotificationInactivityId(),
                    notification
            );
        } catch (Exception e) {
        }
    }

    abstract public boolean needNotifyInactivity();
    abstract public void fillNotificationInactivity(Notification.Builder builder, Intent intent);

    /**
     * Same sequence as callInactivityNotification, with start type 101, fillNotification and
     * getNotificationId.
     */
    public void callNotification() {
        try {
            Intent intent = new Intent(getContext(), getActivityClass());
            intent.putExtra(INTENT_EXTRA_PARAM_AC_START_TYPE, INTENT_EXTRA_VALUE_AC_START_TYPE_NOTIFICATION);
            intent.putExtra(INTENT_EXTRA_PARAM_ICON_TYPE, getIconType());

            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(
                    Context.NOTIFICATION_SERVICE
            );
            Notification.Builder notificationB = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(getContext(), getChannelId()) : new Notification.Builder(getContext());

            fillNotification(notificationB, intent);

            notificationB.setContentIntent(PendingIntent.getActivity(
                    getContext(),
                    0,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT
            ));

            Notification notification = notificationB.build();
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT | Notification.FLAG_SHOW_LIGHTS;

            notificationManager.notify(
                    getNotificationId(),
                    notification
            );
        } catch (Exception e) {
        }
    }

    /**
     * Same sequence again, with start type 102, fillNotificationNV and getNotificationNVId.
     */
    public void callNotificationNV() {
        try {
            Intent intent = new Intent(getContext(), getActivityClass());
            intent.putExtra(INTENT_EXTRA_PARAM_AC_START_TYPE, INTENT_EXTRA_VALUE_AC_START_TYPE_NOTIFICATION_NV);
            intent.putExtra(INTENT_EXTRA_PARAM_ICON_TYPE, getIconType());

            NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(
                    Context.NOTIFICATION_SERVICE
            );
            Notification.Builder notificationB = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(getContext(), getChannelId()) : new Notification.Builder(getContext());
            fillNotificationNV(notificationB, intent);

            notificationB.setContentIntent(PendingIntent.getActivity(
                    getContext(),
                    0,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT
            ));

            Notification notification = notificationB.build();
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT | Notification.FLAG_SHOW_LIGHTS;

            notificationManager.notify(
                    getNotificationNVId(),
                    notification
            );
        } catch (Exception e) {
        }
    }

    abstract public void fillNotification(Notification.Builder builder, Intent intent);

    abstract public void fillNotificationNV(Notification.Builder builder, Intent intent);

    abstract public String getChannelId();

    abstract public int getNotificationId();

    abstract public int getNotificationNVId();

    abstract public int getNotificationInactivityId();

    abstract public Class getNotificationClass();

    abstract public Class getInactivityNotificationClass();

    abstract public String getAppName();

    /**
     * Clamps the time, saves it under KEY_ONTIME and re-arms the single broadcast alarm for cls
     * with request code 0; cancelling first drops any alarm already set for that pending intent.
     */
    public void restartNotify(Class cls, long time) {
        time = checkTimeForAlreadyPassed(time);
        try {
            if ( doLog() ) {
            }
            saveOnTime(time);
        } catch (Exception e) {
        }
        try {
            AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);

            if ( am != null ) {
                Intent intent = new Intent(getContext(), cls);
                PendingIntent pi = PendingIntent.getBroadcast(getContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                am.cancel(pi);

                am.set(
                        AlarmManager.RTC_WAKEUP,
                        time,
                        pi
                );
            }
        } catch (Exception e) {
        }
    }

    /**
     * Arms the inactivity alarm for stage num, carrying num both as an extra and as the request
     * code so the three stages do not replace each other. Unlike restartNotify, the time is
     * neither clamped nor saved.
     */
    public void restartInactivityNotification(long time, int num) {
        try {
            AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);

            if ( am != null ) {
                Intent intent = new Intent(getContext(), getInactivityNotificationClass());
                intent.putExtra(INTENT_INACTIVITY_PARAM_NAME_NUM, num);
                PendingIntent pi = PendingIntent.getBroadcast(getContext(), num, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                am.cancel(pi);

                am.set(
                        AlarmManager.RTC_WAKEUP,
                        time,
                        pi
                );
            }
        } catch (Exception e) {
        }
    }

    public void saveOnTime(long time) {
        getPreferences()
                .edit()
                .putLong(KEY_ONTIME, time)
                .commit();
    }

    /**
     * On first load, commits the subclass's parameters together with the cleared first-load flag,
     * then schedules the notification alarm one update period ahead, moved out of night hours.
     * Later launches reschedule it ten minutes ahead only when the current millisecond count ends
     * in 0, about one launch in ten.
     */
    public void onCreate() {
        int minHour = getUpdateMinHour();
        int maxHour = getUpdateMaxHour();
        long sleep = getUpdateSleepPeriod();
        boolean isFirst = isFirstLoad();
        if ( doLog() ) {
        }

        if ( isFirst ) {
            SharedPreferences prefs = getPreferences();
            SharedPreferences.Editor ed = prefs.edit();

            putSpecificUpdateParams(ed);
            cancelFirstLoad(ed);
            ed.commit();



            if ( doLog() ) {
            }
            long time = System.currentTimeMillis();
            time = time + sleep;
            // Example: window 9-21, now 20:00 and a 6 h period give 02:00, which
            // snooseTimeFromNight pushes into the window.
            time = snooseTimeFromNight(time, minHour, maxHour, rnd);
            restartNotify(getNotificationClass(), time);
        } else {
            if ( (System.currentTimeMillis() % 10) == 0 ) {
                if ( doLog() ) {
                }
                long time = System.currentTimeMillis() + 1000l * 60 * 10;
                time = snooseTimeFromNight(time, minHour, maxHour, rnd);
                restartNotify(getNotificationClass(), time);
            }
        }
    }

    /**
     * Schedules the three inactivity stages: the first 3 days ahead and moved into the hour
     * window, the second 8 days after it and the last 20 days after that, so 3, 11 and 31 days
     * from now. Adding whole days keeps the first stage's hour of day, so the later stages need no
     * snoozing.
     */
    public void restartInactivityNotifications() {
        if ( doLog() ) {
        }
        int minHour = getUpdateMinHour();
        int maxHour = getUpdateMaxHour();
        long sleep = 1000l * 60 * 60 * 24 * 3;
        long time = sleep + System.currentTimeMillis();
        time = snooseTimeFromNight(time, minHour, maxHour, rnd);

        restartInactivityNotification(time, INTENT_INACTIVITY_NUM_FIRST);

        sleep = 1000l * 60 * 60 * 24 * 8;
        time += sleep;

        restartInactivityNotification(time, INTENT_INACTIVITY_NUM_SECOND);

        sleep = 1000l * 60 * 60 * 24 * 20;
        time += sleep;

        restartInactivityNotification(time, INTENT_INACTIVITY_NUM_LAST);

    }

    /**
     * Re-arms the alarms after a boot. When the stored time is missing (0) or past, an online
     * device in daytime gets the notification alarm soon, within the boot dispersion range;
     * otherwise the check is marked missed and set about one update period ahead, out of night
     * hours. A stored future time is re-armed unchanged.
     */
    public void onReceiveBoot() {
        try {
            restartInactivityNotifications();
        } catch (Exception e) {
        }
        int minHour = getUpdateMinHour();
        int maxHour = getUpdateMaxHour();
        if ( doLog() ) {
        }
        Random rnd = new Random(System.currentTimeMillis());
        long time = loadOnTime(0);
        if ( time <= System.currentTimeMillis() ) {
            if ( doLog() ) {
            }

            if ( NetworkUtil.isNetworkOn(NetworkUtil.getConnectivityStatus(getContext()))
                    && !needSnooseTimeFromNight(System.currentTimeMillis(), minHour, maxHour) ) {
                try {
                    if ( isCheckMissed() ) {
                        cancelCheckMissed();
                    }
                } catch (Exception e) {
                }

                // Math.max(1, ...) keeps the modulo defined when the range is 0 or negative, which
                // gives a delay of 0.
                long restTime = Math.abs(rnd.nextInt() % Math.max(1, getBootDispersionRange()));

                time = System.currentTimeMillis() + MIN_TIME_OFFSET + restTime;

                if ( doLog() ) {
                }
            } else {
                try {
                    if ( !isCheckMissed() ) {
                        setCheckMissedOnTime(System.currentTimeMillis());
                    }
                } catch (Exception e) {
                }

                // The remainder of nextInt can be negative, so the delay is the period plus or
                // minus up to the range; e.g. a period of 1000 and a remainder of -3000 give
                // -2000, which the next branch replaces with a positive delay.
                long timeRnd = getUpdateSleepPeriod() + (rnd.nextInt()) % Math.max(1, getBootDispersionRange());

                if ( timeRnd <= 0 ) {
                    timeRnd = getUpdateSleepPeriod() + Math.abs(rnd.nextInt() % Math.max(1, getBootDispersionRange()));
                }

                time = System.currentTimeMillis() + timeRnd;
                time = snooseTimeFromNight(time, minHour, maxHour, rnd);
            }
        } else {
            if ( doLog() ) {
            }

        }
        restartNotify(getNotificationClass(), time);
    }

    /**
     * Shows the inactivity notification when the subclass wants it, and when this was the last
     * stage re-arms it 20 days ahead so it keeps repeating. Then moves the notification alarm to 1
     * hour plus a random part of half the update period from now; e.g. a 12 h period gives 1 to 7
     * h. A period under 2 ms makes sleep / 2 zero, the division throws, and the catch leaves the
     * alarm unchanged.
     */
    public void onReceiveInactivityAlarm(Intent intent) {
        int num = INTENT_INACTIVITY_NUM_BAD;
        if ( intent != null ) {
            num = intent.getIntExtra(INTENT_INACTIVITY_PARAM_NAME_NUM, INTENT_INACTIVITY_NUM_UNKNOWN);
        }
        if ( doLog() ) {
        }
        tryToNotifyInactivity();
        if (
                num == INTENT_INACTIVITY_NUM_LAST
        ) {
            try {
                int minHour = getUpdateMinHour();
                int maxHour = getUpdateMaxHour();
                long sleep = 1000l * 60 * 60 * 24 * 20;
                long time = sleep + System.currentTimeMillis();
                time = snooseTimeFromNight(time, minHour, maxHour, rnd);
                restartInactivityNotification(time, INTENT_INACTIVITY_NUM_LAST);
            } catch (Exception e) {
            }
        }
        try {
            long sleep = getUpdateSleepPeriod();
            int minHour = getUpdateMinHour();
            int maxHour = getUpdateMaxHour();
            if ( doLog() ) {
            }
            long time = System.currentTimeMillis() + (1000l * 60 * 60) + Math.abs(rnd.nextLong()) % (sleep / 2);
            time = snooseTimeFromNight(time, minHour, maxHour, rnd);
            restartNotify(getNotificationClass(), time);
        } catch (Exception e) {
        }
    }

    /**
     * Acts only when online in daytime: a missed check, or a stored time at least MIN_TIME_OFFSET
     * overdue, is rescheduled to run within the network dispersion range. Returns true when an
     * alarm was re-armed and false otherwise, including when no time was ever stored.
     */
    public boolean onReceiveNetwork() {
        int minHour = getUpdateMinHour();
        int maxHour = getUpdateMaxHour();
        if ( doLog() ) {
        }
        if ( NetworkUtil.isNetworkOn(NetworkUtil.getConnectivityStatus(getContext()))
                && !needSnooseTimeFromNight(System.currentTimeMillis(), minHour, maxHour) ) {
            boolean isCheckMissed = isCheckMissed();
            long time = loadOnTime(0);
            if ( isCheckMissed ) {
                cancelCheckMissed();

                long restTime = Math.abs(rnd.nextInt() % Math.max(1, getNetworkDispersionRange()));

                time = System.currentTimeMillis() + MIN_TIME_OFFSET + restTime;

                if ( doLog() ) {
                }
                restartNotify(getNotificationClass(), time);
                return true;
            } else if ( time > 0 ) {
                if ( time <= System.currentTimeMillis() - MIN_TIME_OFFSET ) {
                    long restTime = Math.abs(rnd.nextInt() % Math.max(1, getNetworkDispersionRange()));

                    time = System.currentTimeMillis() + MIN_TIME_OFFSET + restTime;

                    if ( doLog() ) {
                    }
                    restartNotify(getNotificationClass(), time);
                    return true;
                }
            } else {
                if ( doLog() ) {
                }
            }
        }
        return false;
    }

    /**
     * Arms the next alarm one update period ahead before checking, so the cycle continues even
     * when the check fails or the device is offline. Online, it clears the missed marker and
     * queries the server; offline, it stores the current time as the missed marker, overwriting
     * any earlier one.
     */
    public void onReceiveAlarm(Intent intent) {
        if ( doLog() ) {
        }
        // A local generator that shadows the field rnd.
        Random rnd = new Random(System.currentTimeMillis());

        int minHour = getUpdateMinHour();
        int maxHour = getUpdateMaxHour();
        long sleepTime =  getUpdateSleepPeriod();

        long nextAlarmTime = System.currentTimeMillis() + sleepTime;
        nextAlarmTime = snooseTimeFromNight(nextAlarmTime, minHour, maxHour, rnd);
        callAlarmAfter(intent, nextAlarmTime);

        NetworkUtil.NetworkType connType = NetworkUtil.getConnectivityStatus(getContext());

        if ( NetworkUtil.isNetworkOn(connType) ) {
            try {
                if ( isCheckMissed() ) {
                    cancelCheckMissed();
                }
            } catch (Exception e) {
            }
            checkUpdates();
        } else {
            try {
                setCheckMissedOnTime(System.currentTimeMillis());
            } catch (Exception e) {
            }
            if ( doLog() ) {
            }
        }
    }

    abstract public String ___getSpecificUpdateParam();

    abstract public void putSpecificUpdateParams(SharedPreferences.Editor ed);

    abstract public void changeSpecificUpdateParams();

    abstract public void relaunchUpdateWithNewValues();

    /**
     * Only edits; the caller commits, as onCreate does in one commit with the subclass parameters.
     */
    public void cancelFirstLoad(SharedPreferences.Editor ed) {
        ed.putBoolean(KEY_FIRST_LOAD, false);
    }

    public void cancelCheckMissed() {
        getPreferences().edit().remove(KEY_MISS_CHECK_ON_TIME).commit();
    }

    public void setCheckMissedOnTime(long time) {
        getPreferences().edit().putLong(KEY_MISS_CHECK_ON_TIME, time).commit();
    }

    /**
     * Only the key's presence counts; the stored time itself is not read here.
     */
    public boolean isCheckMissed() {
        return getPreferences().contains(KEY_MISS_CHECK_ON_TIME);
    }

    /**
     * True when the local hour of time lies outside startHour to endHour, both ends included; e.g.
     * with 9 and 21, 21:59 is allowed and 22:00 is not.
     */
    public static boolean needSnooseTimeFromNight(long time, int startHour, int endHour) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        return (hour<startHour) || (hour>endHour);
    }

    /**
     * Moves a time outside the hour window to a random hour inside it, keeping minutes and
     * seconds, and returns a time inside unchanged. Before the window it adds (startHour - hour) +
     * r, after it (endHour - hour + 24) - r, with r from 0 to hourRange - 1, landing on startHour
     * + r or endHour - r. Example, window 9-21 (hourRange 13): 03:10 with r 4 gains 10 h, giving
     * 13:10; 23:10 with r 5 gains 17 h, giving 16:10 next day.
     */
    public long snooseTimeFromNight(long time, int startHour, int endHour, Random rnd) {
        if ( doLog() ) {
        }

        int hourRange = (endHour - startHour) + 1;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int addHours = 0;

        if ( doLog() ) {
        }

        if ( hour < startHour ) {
            addHours = (startHour - hour) + (Math.abs(rnd.nextInt()) % hourRange);
        } else if (hour > endHour) {
            addHours = ((endHour - hour) + 24) - (Math.abs(rnd.nextInt()) % hourRange);
        }
        time += (addHours * 1000l*60*60);

        if ( doLog() ) {
        }

        return time;
    }

    abstract public int getBootDispersionRange();

    abstract public int getNetworkDispersionRange();

    abstract public String getRestCmd();

    /**
     * Builds the callback for one check: no reply marks the current server unavailable and retries
     * on the next one, and a reply goes to doReceiveUpdateData, whose exceptions are swallowed.
     */
    public RestCallback getCheckUpdateCallback() {
        return new RestCallback() {
            @Override
            public void preExecute() {
            }

            @Override
            public String inExecute() {
                return null;
            }

            @Override
            public void postExecute(String data) {
                if ( AUpdateSystem.this.doLog() ) {
                }
                if ( data == null ) {
                    // no answer: try the next server, or reset the list when none is left
                    ServerChooser serverChooser = getServerChooser();
                    serverChooser.markCurrentServerAsUnavailable();
                    // The retry goes back through checkUpdates and repeats until choseNextServer
                    // reports no server left.
                    if ( serverChooser.choseNextServer() ) {
                        checkUpdates();
                    } else {
                        serverChooser.clearUnavailableServers(true);
                    }
                    return;
                }
                try {
                    doReceiveUpdateData(data);
                } catch (Exception e) {
                }
            }

            @Override
            public void cancelExecute() {
            }
        };
    }

    abstract public void doReceiveUpdateData(String data);

    abstract public Context getContext();

    /**
     * Sends the subclass's REST command through the shared RestProvider; the result arrives in the
     * callback from getCheckUpdateCallback.
     */
    private void checkUpdates() {
        if ( doLog() ) {
        }
        RestProvider.getInstance().callRestRequest(
                getRestCmd(),
                getCheckUpdateCallback()
        );
    }

    abstract public long getUpdateSleepPeriod();

    abstract public int getUpdateMinHour();
    abstract public int getUpdateMaxHour();

    /**
     * Callers pass 0 and read it as no time stored.
     */
    public long loadOnTime(long defaultOnTime) {
        return getPreferences().getLong(KEY_ONTIME, defaultOnTime);
    }

    /**
     * 0 when no icon type has been stored.
     */
    public int getIconType() {
        return getPreferences().getInt(KEY_ICON_TYPE, 0);
    }

    public boolean isFirstLoad() {
        return getPreferences().getBoolean(KEY_FIRST_LOAD, true);
    }

    /**
     * Opened through the context on each call, in private mode.
     */
    public SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getLogPrefix() {
        return logPrefix;
    }

    abstract public void storeSomePreviousValuesBeforeNewGameDataApplied();

    abstract public boolean needRelaunchUpdateDueToNewGameConfigValues();
}
