/*
 * Drives the app's launch screen under Robolectric and checks what its buttons do to the ringer,
 * the alarm queue, notification id 0 and the stored QUICK_QUIET values. Each test launches the
 * screen afresh. The end alarm that Start sets is fired by hand, and the main looper is idled so
 * that its broadcast runs before the checks.
 */
package com.torsarex.smartsilent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.TimePicker;

import com.google.android.gms.analytics.Tracker;
import com.torsarex.smartsilent.support.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuickQuietTest {

    /**
     * JUnit builds a new instance for each test, so these handles are fetched again every time.
     */
    Application app = RuntimeEnvironment.getApplication();
    Utils util = new Utils(app);
    AudioManager audio = (AudioManager) app.getSystemService(Activity.AUDIO_SERVICE);
    NotificationManager notifications = (NotificationManager) app.getSystemService(Activity.NOTIFICATION_SERVICE);
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Activity.ALARM_SERVICE));

    @Before
    public void setUp() {
        // Notifications are enabled so that Start posts one, and the ringer starts at normal so
        // that any change shows.
        util.saveBoolean(Utils.ENABLE_NOTIFICATION, true);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    private Activity launch() throws Exception {
        // Finds the launcher activity through the manifest's launch intent instead of naming its
        // class. setup() then takes it through create, start and resume.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void openingSendsOneScreenView() throws Exception {
        List<Tracker> trackers = util.getAnalytics().trackers;
        // Trackers made before launch are skipped, so the one that launch adds sits at index
        // before.
        int before = trackers.size();
        launch();
        assertEquals(before + 1, trackers.size());
        Tracker tracker = trackers.get(before);
        assertEquals(R.xml.global_tracker, tracker.configResId);
        assertEquals(1, tracker.hits.size());
        assertEquals("Quick Quiet", tracker.hits.get(0).get("screenName"));
        assertEquals("screenview", tracker.hits.get(0).get("type"));
    }

    @Test
    public void startVibratesUntilTheSpanEndsThenEndRestoresTheRinger() throws Exception {
        Activity screen = launch();
        TimePicker picker = screen.findViewById(R.id.timePicker1);
        // The picker starts at 0 hours and is read as a span: 1 hour 30 minutes gives 90 * 60000 =
        // 5400000 ms.
        assertEquals(0, picker.getHour());
        picker.setHour(1);
        picker.setMinute(30);
        // Ticks the vibrate box, which is saved at once, before Start is pressed.
        screen.findViewById(R.id.btn_toggle).performClick();
        assertTrue(util.LoadPrefBool(Utils.QUICK_QUIET_VIBRATE));
        // Taken just before Start, so the trigger time should lie within one second of before plus
        // the span.
        long before = System.currentTimeMillis();
        screen.findViewById(R.id.btn_start).performClick();

        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        ShadowAlarmManager.ScheduledAlarm end = alarms.getNextScheduledAlarm();
        long span = end.triggerAtTime - before;
        assertTrue(span > 90 * 60000 - 1000 && span < 90 * 60000 + 1000);
        // QUICK_QUIET stores the end instant in epoch milliseconds.
        assertEquals(end.triggerAtTime, util.LoadPrefLong(Utils.QUICK_QUIET));
        assertEquals("com.torsarex.smartsilent.receiver.NotificationEndActivity",
            shadowOf(end.operation).getSavedIntent().getComponent().getClassName());
        assertNotNull(shadowOf(notifications).getNotification(0));
        assertTrue(screen.isFinishing());

        // Sends the end alarm's broadcast by hand; idle() then runs it on the main looper.
        end.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertNull(shadowOf(notifications).getNotification(0));
        // After the end, both saved values are back at their defaults of 0 and false.
        assertEquals(0, util.LoadPrefLong(Utils.QUICK_QUIET));
        assertFalse(util.LoadPrefBool(Utils.QUICK_QUIET_VIBRATE));
    }

    @Test
    public void startWithoutTheBoxSilencesAndCancelChangesNothing() throws Exception {
        Activity screen = launch();
        // Cancel alone must leave the ringer, the alarm queue and the notifications as they were.
        screen.findViewById(R.id.btn_cancel).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertNull(alarms.getNextScheduledAlarm());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        screen = launch();
        // Without the box ticked, Start silences the phone instead of setting it to vibrate.
        screen.findViewById(R.id.btn_start).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }
}
