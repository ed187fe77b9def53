/*
 * Starts a quiet period described by the extras: s_hour and s_min give the start, hour and min
 * give the end, and id names the notification and the pending intent. It schedules a
 * NotificationEndActivity broadcast for the end time today. It then silences the ringer and posts
 * a notification whose tap sends that same end broadcast, but only when the current time passes
 * the window test.
 */
package com.torsarex.smartsilent.receiver;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.torsarex.smartsilent.R;
import com.torsarex.smartsilent.support.Utils;

import java.util.Calendar;

// Create a class that extends BroadCastReceiver
public class NotificationAlertActivity extends BroadcastReceiver {

	String type = "";
	/**
	 * Missing extras read as 0 through Bundle.getInt, so an absent time becomes 00:00.
	 */
	int id = 0, hour = 0, minutes = 0, s_hour = 0, s_min = 0;
	Bundle extra;
	Context context;
	Utils util;

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;

		extra = intent.getExtras();
		util = new Utils(context);

		if (extra != null) {
			hour = extra.getInt("hour");
			minutes = extra.getInt("min");
			s_hour = extra.getInt("s_hour");
			s_min = extra.getInt("s_min");

			id = extra.getInt("id");
			type = extra.getString("type");

			Calendar c = Calendar.getInstance();

			// Only hour and minute are replaced, so the date stays today and the seconds come from
			// the current time.
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minutes);

			Calendar scalendar = Calendar.getInstance();
			scalendar.set(Calendar.HOUR_OF_DAY, s_hour);
			scalendar.set(Calendar.MINUTE, s_min);

			AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			// Create an intent to the BroadcastReceiver
			Intent i = new Intent(context, NotificationEndActivity.class);
			i.putExtra("hour", hour);
			i.putExtra("min", minutes);

			i.putExtra("id", id);
			i.putExtra("type", "end");

			// The same pending intent serves both the scheduled end and the notification tap. The
			// id request code with FLAG_UPDATE_CURRENT replaces any earlier intent for that id.
			PendingIntent pi = PendingIntent.getBroadcast(context, id, i, PendingIntent.FLAG_UPDATE_CURRENT);

			// Use that to schedule an alarm
			manager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);

			NotificationCompat.Builder mBuilder;
			AudioManager audiomanager;

			audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

			// Build notification
			mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.lbl_notify_title) + " - " + extra.getString("title"))
				.setAutoCancel(true).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
				.setContentText(context.getString(R.string.lbl_notify_text));

			mBuilder.setContentIntent(pi);
			NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

			// This passes when now is at or after the start, or at or before the end. For example,
			// with start 22:00 and end 06:00, a broadcast at 23:00 passes the start test.
			if (c.getTime().compareTo(scalendar.getTime()) >= 0 || c.getTime().compareTo(calendar.getTime()) <= 0) {

				audiomanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				mNotificationManager.notify(id, mBuilder.build());
			}
		}
	}
}
