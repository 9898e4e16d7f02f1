package com.brirelin.common.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.update.FtdUpdateSystem;

import com.fensatix.finddiffssmi6.FTDApplication;
import com.fensatix.finddiffssmi6.FTDMainActivity;
import com.fensatix.finddiffssmi6.R;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

/** The alarms the app schedules, fired as the phone fires them; the update check answered by the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNotificationsTest {
    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private FTDApplication app;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = (FTDApplication) RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The scheduled alarms that wake the given receiver, earliest first. */
    private List<ScheduledAlarm> scheduled(Class<?> receiver) {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Alarms are told apart by the component of the intent held in their PendingIntent.
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                found.add(alarm);
            }
        }
        // Sorted by trigger time, so index 0 is always the earliest alarm.
        found.sort(Comparator.comparingLong(alarm -> alarm.triggerAtTime));
        return found;
    }

    /**
     * Fires the update-check alarm the app set at its first start and returns the notification the answer posts.
     * The answer also makes the app refresh its game and ad configs: those are awaited too, so no request is left open.
     */
    private Notification fireUpdateCheck() throws Exception {
        GameServer server = GameServer.start(app.getString(R.string.game_server));
        try {
            // The earliest update-check alarm, the one the app set at its first start.
            alarms.fireAlarm(scheduled(AUpdateHandler.class).get(0));
            // Polls up to 250 times, 20 ms apart, about 5 seconds in all, until the notification,
            // the latest game version and the ad config are all in.
            for (int i = 0; i < 250 && (notifications.size() == 0 || app.getLatestGameVersion() == null
                    || !app.getAdManager().hasAdVarServerData()); i++) {
                Thread.sleep(20);
                // Idling the main looper runs the callbacks that the answers post.
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop();
        }
        // If the wait ran out, this fails instead of the test reading an empty list.
        assertEquals(1, notifications.size());
        return notifications.getAllNotifications().get(0);
    }

    private static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    /** Taps the notification and returns the activity intent it starts. */
    private Intent tap(Notification notification) throws Exception {
        // Sending the PendingIntent does what a tap would; the started activity is then read from
        // the application's shadow.
        notification.contentIntent.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FTDMainActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static int startType(Intent intent) {
        // Returns 0 when the extra is absent.
        return intent.getIntExtra(AUpdateSystem.INTENT_EXTRA_PARAM_AC_START_TYPE, 0);
    }

    @Test
    public void morePacksOnTheServerNotifyNewLevelsAndTheTapOpensTheMenu() throws Exception {
        Notification shown = fireUpdateCheck();

        // 3 packs known at the first start, 4 on the server: 10 bonus coins per new pack
        assertEquals(app.getString(R.string.bonus_greeting_retention) + " +10", title(shown));
        assertEquals(AUpdateSystem.INTENT_EXTRA_VALUE_AC_START_TYPE_NOTIFICATION, startType(tap(shown)));
    }

    @Test
    public void aNewVersionIdIsNotifiedWhenNoPackIsNew() throws Exception {
        ((FtdUpdateSystem) app.getUpdateSystem()).saveCount(4); // an earlier check already learned of the fourth pack
        Notification shown = fireUpdateCheck();

        // No coin suffix, because with no new pack there is no bonus.
        assertEquals(app.getString(R.string.bonus_greeting_retention), title(shown));
        // The NV start type marks a tap on the new-version notice.
        assertEquals(AUpdateSystem.INTENT_EXTRA_VALUE_AC_START_TYPE_NOTIFICATION_NV, startType(tap(shown)));
    }

    @Test
    public void inactivityAlarmsAfter3And11And31DaysNotifyThatLevelsAreWaiting() throws Exception {
        long start = System.currentTimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)); // set again at boot and at each start of the menu
        shadowOf(Looper.getMainLooper()).idle();
        List<ScheduledAlarm> inactivity = scheduled(AInactivityHandler.class);
        assertEquals(3, inactivity.size());
        long first = inactivity.get(0).triggerAtTime;
        assertTrue(first - start >= 3 * DAY && first - start < 4 * DAY); // moved out of the night at most
        // The second alarm comes 8 days after the first, at day 11, and the third 28 days after,
        // at day 31.
        assertEquals(first + 8 * DAY, inactivity.get(1).triggerAtTime);
        assertEquals(first + 28 * DAY, inactivity.get(2).triggerAtTime);

        // Only the 3-day alarm is fired, so exactly one notification results.
        alarms.fireAlarm(inactivity.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.inactivity_title_continue_game), title(shown));
        // 3 packs of 3 levels, none played yet
        assertEquals(app.getString(R.string.inactivity_title_you_hsve_open_words_levels, 9),
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(AUpdateSystem.INTENT_EXTRA_VALUE_AC_START_TYPE_NOTIFICATION_INACTIVITY, startType(tap(shown)));
    }
}
