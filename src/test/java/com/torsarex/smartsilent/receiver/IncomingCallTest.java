/*
 * Sends phone-state broadcasts while an all-day event with one exception contact is marked as
 * running. An unlisted number stays silent. The exception's number, even written with +34, spaces
 * and dashes, switches the phone to normal ringing at full ring volume until the call goes idle.
 * Once the event is disabled, the same contact stays silent.
 */
package com.torsarex.smartsilent.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.torsarex.smartsilent.db.DatabaseHandler;
import com.torsarex.smartsilent.support.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    Application app = RuntimeEnvironment.getApplication();
    DatabaseHandler db = new DatabaseHandler(app);
    AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    void call(String state, String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anExceptionRingsDuringItsEventOnlyAndTheIdleQuietsAgain() throws Exception {
        // The event spans 00:00 to 23:59, so the wait keeps the whole test inside it.
        EventTest.awaitSafeMinute();
        String id = EventTest.addEvent(db, EventTest.EVERY_DAY, "00:00", "23:59", "false");
        db.addExcep(id, "Work", "Ana", "612345678");
        // IS_NOTIFY is the flag that the start broadcast sets while an event runs.
        new Utils(app).saveBoolean(Utils.IS_NOTIFY, true);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The volume is set to 1 so that raising it to the maximum is visible.
        audio.setStreamVolume(AudioManager.STREAM_RING, 1, 0);

        call(TelephonyManager.EXTRA_STATE_RINGING, "699999999");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        call(TelephonyManager.EXTRA_STATE_RINGING, "+34 612-345-678");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING), audio.getStreamVolume(AudioManager.STREAM_RING));
        call(TelephonyManager.EXTRA_STATE_IDLE, "+34 612-345-678");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

        db.updateEnabled(id, "false");
        // Disabling the event alone must keep this caller silent.
        call(TelephonyManager.EXTRA_STATE_RINGING, "0612345678");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }
}
