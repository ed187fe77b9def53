/*
 * Sends one timed-quiet broadcast straight to NotificationAlertActivity, as a receiver, and
 * follows it to its end. The start lies an hour back and the end an hour ahead, so the period is
 * under way. The test checks the silent ringer, a notification whose id is the "id" extra, and an
 * end alarm aimed at NotificationEndActivity. It then fires that alarm and checks that the ringer
 * and the notification are undone.
 */
package com.torsarex.smartsilent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.torsarex.smartsilent.receiver.NotificationAlertActivity;
import com.torsarex.smartsilent.receiver.NotificationEndActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimedQuietTest {

    @Test
    public void silencesUntilTheEndHourThenTheEndRemovesItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.HOUR_OF_DAY, -1);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.HOUR_OF_DAY, 1);

        // Only hours and minutes travel in the extras; the receiver is given no date.
        app.sendBroadcast(new Intent(app, NotificationAlertActivity.class)
            .putExtra("s_hour", start.get(Calendar.HOUR_OF_DAY)).putExtra("s_min", start.get(Calendar.MINUTE))
            .putExtra("hour", end.get(Calendar.HOUR_OF_DAY)).putExtra("min", end.get(Calendar.MINUTE))
            .putExtra("id", 7).putExtra("title", "Lecture"));
        // Runs the queued broadcast on the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        Notification notice = shadowOf(notifications).getNotification(7);
        // The title extra is appended to a fixed prefix.
        assertEquals("Quiet period - Lecture", shadowOf(notice).getContentTitle().toString());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
            .getNextScheduledAlarm();
        assertEquals(NotificationEndActivity.class.getName(),
            shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // The end alarm is expected today at the end hour and minute that were sent.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(Calendar.getInstance().get(Calendar.DATE), at.get(Calendar.DATE));
        assertEquals(end.get(Calendar.HOUR_OF_DAY), at.get(Calendar.HOUR_OF_DAY));
        assertEquals(end.get(Calendar.MINUTE), at.get(Calendar.MINUTE));

        // Fires the end alarm by hand instead of waiting for its time.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertNull(shadowOf(notifications).getNotification(7));
    }
}
