/*
 * Follows stored events through the receivers: scheduling the next start, the start broadcast that
 * silences the phone and posts a notification, taps on that notification, and the end broadcast
 * that restores the ringer and schedules the next start. IncomingCallTest reuses awaitSafeMinute,
 * addEvent and the day arrays. Each test first waits out a risky minute, so that the times
 * computed here match those the receivers compute.
 */
package com.torsarex.smartsilent.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.torsarex.smartsilent.db.DatabaseHandler;
import com.torsarex.smartsilent.db.Event;
import com.torsarex.smartsilent.support.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    /**
     * Seven flags, Monday first, in the order addevent takes them.
     */
    static final String[] EVERY_DAY = {"true", "true", "true", "true", "true", "true", "true"};
    static final String[] NO_DAY = {"false", "false", "false", "false", "false", "false", "false"};

    Application app = RuntimeEnvironment.getApplication();
    Utils util = new Utils(app);
    DatabaseHandler db = new DatabaseHandler(app);
    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /**
     * Waits out the last seconds of a minute, and the minute 23:59 that ends the all-day events,
     * so that the receivers see the minute that the test saw.
     */
    static void awaitSafeMinute() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        int second = now.get(Calendar.SECOND);
        // Example: at 14:07:57 it sleeps 61 - 57 = 4 s, waking at 14:08:01. At 23:59:10 it sleeps
        // 51 s, waking at 00:00:01, past the minute in which an all-day event's 23:59 end has
        // already come.
        if (second >= 55 || now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) == 59) {
            Thread.sleep((61 - second) * 1000L);
        }
    }

    @Before
    public void setUp() throws InterruptedException {
        // Both notification settings are on so that a start posts its notification, and the ringer
        // starts at normal.
        util.saveBoolean(Utils.PERSISTENT_NOTIFICATION, true);
        util.saveBoolean(Utils.ENABLE_NOTIFICATION, true);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        awaitSafeMinute();
    }

    static String addEvent(DatabaseHandler db, String[] days, String start, String end, String vibrate) {
        db.addevent("Work", days[0], days[1], days[2], days[3], days[4], days[5], days[6], start, end, vibrate, "", "true");
        // The newest row is the one just added.
        return db.getEvent("/").get(0).getId();
    }

    void send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcasts are queued; idle() delivers them on the main looper before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void start(String id) {
        // Delivers a start broadcast for the event directly. Here "alarm" is a boolean extra,
        // where the scheduler attaches a Serializable Alarm.
        send(new Intent(app, MyBroadcastReceiver.class).putExtra("id", Integer.parseInt(id)).putExtra("alarm", true));
    }

    /**
     * Epoch milliseconds of hour:minute, with seconds cleared, daysAhead days from today. These
     * are compared exactly against scheduled trigger times.
     */
    static long at(int daysAhead, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, daysAhead);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void schedulingSetsAnActiveEventsNextStartAndCancelsADisabledOnes() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String[] days = Arrays.copyOf(NO_DAY, 7);
        // Enables only tomorrow, mapped Monday first: a Sunday, DAY_OF_WEEK 1, gives (1 + 5) % 7 =
        // 6. Today is off, so the next start is tomorrow at 08:15.
        days[(tomorrow.get(Calendar.DAY_OF_WEEK) + 5) % 7] = "true";
        String id = addEvent(db, days, "08:15", "09:00", "false");

        util.callMathAlarmScheduleService();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm start = alarms.getNextScheduledAlarm();
        assertEquals(at(1, 8, 15), start.triggerAtTime);
        Intent fires = shadowOf(start.operation).getSavedIntent();
        assertEquals(MyBroadcastReceiver.class.getName(), fires.getComponent().getClassName());
        assertEquals(Integer.parseInt(id), fires.getIntExtra("id", 0));
        assertTrue(fires.hasExtra("alarm"));

        db.updateEnabled(id, "false");
        // A boot broadcast reruns the scheduling, which now cancels the disabled event's pending
        // start.
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void startSilencesATapTogglesAndTheEndMinuteRestoresAndSchedulesTheNextStart() throws Exception {
        String id = addEvent(db, EVERY_DAY, "00:00", "23:59", "false");
        start(id);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        Notification notice = shadowOf(notifications).getNotification(Integer.parseInt(id));
        assertEquals("Press to Cancel the Event", shadowOf(notice).getContentText().toString());
        assertTrue(util.LoadPrefBool(Utils.IS_NOTIFY));
        // The next alarm is the running event's end, today at 23:59.
        assertEquals(at(0, 23, 59), alarms.getNextScheduledAlarm().triggerAtTime);

        notice.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // Taps toggle the ringer: the first tap restored it, and the second silences it again.
        notice = shadowOf(notifications).getNotification(Integer.parseInt(id));
        notice.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        // Moves the stored end to this minute, so that the end broadcast arrives within it.
        Event event = db.getEvent(id).get(0);
        Calendar now = Calendar.getInstance();
        event.setEnd_time(String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        db.updateevent(event);
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertNull(shadowOf(notifications).getNotification(Integer.parseInt(id)));
        assertFalse(util.LoadPrefBool(Utils.IS_NOTIFY));
        // With the end now set to the current minute, today's run is over, so the next start is
        // 00:00 tomorrow.
        assertEquals(at(1, 0, 0), alarms.getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void anEventNotRunningNowLeavesTheRunningOneQuiet() {
        String id = addEvent(db, EVERY_DAY, "00:00", "23:59", "true");
        // An event with no days that is not in progress, added after the running one so that it is
        // the newest row.
        addEvent(db, NO_DAY, "00:00", "00:00", "false");
        start(id);
        // The running event's vibrate flag still decides the mode.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
    }
}
