/*
 * Handles the broadcast for one quiet-period alarm, identified by the id extra. When the current
 * hour and minute equal the alarm's end time, it restores normal ringing, cancels that alarm's
 * notification, clears IS_NOTIFY and sends a broadcast to AlarmServiceBroadcastReciever.
 * Otherwise, with persistent notifications on, it toggles between quiet and normal ringing. It
 * then posts a notification whose tap re-sends this broadcast, and schedules the same broadcast
 * for the end time. onReceive finishes with Cancel_notify, which sweeps notifications of alarms
 * outside their windows.
 */
package com.torsarex.smartsilent.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.torsarex.smartsilent.AlarmPreference;
import com.torsarex.smartsilent.R;
import com.torsarex.smartsilent.db.Database;
import com.torsarex.smartsilent.service.Alarm;
import com.torsarex.smartsilent.support.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyBroadcastReceiver extends BroadcastReceiver {

	int id;
	Alarm alarm;
	Context mContext;
	AudioManager audiomanager;
	Bundle bundle;
	Utils util;

	private List<AlarmPreference> preferences = new ArrayList<AlarmPreference>();

	Calendar alarm_end = Calendar.getInstance();
	/**
	 * Taken when the receiver is created, this stands in as the current time for the end-time
	 * check in onReceive.
	 */
	Calendar calendar = Calendar.getInstance();

	String title = "";
	String title_text = "";

	/**
	 * Ringer mode read before the toggle, which decides whether the tap restores sound or goes
	 * quiet.
	 */
	int mod;

	@Override
	public void onReceive(Context context, Intent intent) {

		mContext = context;
		util = new Utils(mContext);

		bundle = intent.getExtras();

		audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		try {

			// Only the presence of the alarm key matters; the alarm itself is loaded from the
			// database by id.
			if (bundle != null && bundle.containsKey("alarm")) {
				id = bundle.getInt("id");

				Database.init(mContext);
				alarm = Database.getAlarm(id);

				// getMyActivityNotification schedules the next broadcast at the end time.
				alarm_end = alarm.getAlarmEndTime();
				title = alarm.getAlarmName();

				// Only hour and minute are compared, so an end time of 18:30 matches a broadcast
				// at 18:30:45 on any day.
				if (calendar.get(Calendar.HOUR_OF_DAY) == alarm_end.get(Calendar.HOUR_OF_DAY)
					&& calendar.get(Calendar.MINUTE) == alarm_end.get(Calendar.MINUTE)) {
					// cuando termine la hora
					audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					nMgr.cancel(id);
					util.saveBoolean(Utils.IS_NOTIFY, false);

					Intent mathAlarmServiceIntent = new Intent(mContext, AlarmServiceBroadcastReciever.class);
					mContext.sendBroadcast(mathAlarmServiceIntent, null);
				} else {
					// Without persistent notifications, the else branch just ends any quiet
					// period.
					if (util.LoadPrefBool(Utils.PERSISTENT_NOTIFICATION)) {
						mod = audiomanager.getRingerMode();

						// A tap while the phone is quiet restores sound, and a tap while it is
						// normal makes it quiet again.
						if (mod == AudioManager.RINGER_MODE_VIBRATE || mod == AudioManager.RINGER_MODE_SILENT) {
							audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
							title_text = "Press to restart the Event";
						} else {
							if (alarm.getVibrate()) {
								audiomanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
							} else {
								audiomanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
							}

							title_text = "Press to Cancel the Event";
						}
						// The builder reads the title and title_text fields, so these must be set
						// before this call. The call also schedules the end-time broadcast.
						Notification notification = getMyActivityNotification(id);

						NotificationManager mNotificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);

						if (util.LoadPrefBool(Utils.ENABLE_NOTIFICATION)) {
							mNotificationManager.notify(id, notification);
						}

						// IncomingCall checks this flag to put the phone back into quiet mode
						// after a call ends.
						util.saveBoolean(Utils.IS_NOTIFY, true);
					} else {
						util.saveBoolean(Utils.IS_NOTIFY, false);
						audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		Cancel_notify();
	}

	/**
	 * Sweeps active alarms whose window does not contain now and cancels each one's notification.
	 * The ringer goes back to normal only when some alarm was swept and no active alarm is running
	 * now. This relies on audiomanager and mContext having been set in onReceive.
	 */
	public void Cancel_notify() {

		List<Alarm> alarms = Database.getAll();
		boolean swept = false, running = false;

		for (Alarm alrm : alarms) {

			if (alrm.getAlarmActive()) {

				Calendar now_time, start_time, end_time;
				now_time = Calendar.getInstance();
				start_time = alrm.getAlarmTime();
				end_time = alrm.getAlarmEndTime();

				int start_day = start_time.get(Calendar.DAY_OF_WEEK);
				int end_day = end_time.get(Calendar.DAY_OF_WEEK);

				// The window is fully in the future, fully in the past, or spans different
				// weekdays. This is the exact complement of the window test in
				// IncomingCall.Set_Silent. For example, start 14:00, end 15:00 and now 16:00 is
				// swept.
				if ((start_time.getTime().after(now_time.getTime()) && end_time.getTime().after(now_time.getTime()))
					|| (start_time.getTime().before(now_time.getTime())
					&& end_time.getTime().before(now_time.getTime())) || !(start_day == end_day)) {
					swept = true;
					NotificationManager nMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
					nMgr.cancel(alrm.getId());
				} else {
					running = true;
				}
			}
		}
		if (swept && !running) {
			audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		}
	}

	/**
	 * Builds the ongoing notification, and arms AlarmManager with the same pending intent at
	 * alarm_end. A tap and the end time therefore both deliver this receiver's broadcast for m_id.
	 */
	@SuppressWarnings("deprecation")
	private Notification getMyActivityNotification(int m_id) {

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
			.setSmallIcon(R.drawable.ic_launcher)
			.setContentTitle(mContext.getString(R.string.lbl_notifytitle) + " " + title).setAutoCancel(true)
			.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setContentText(title_text)
			.setOngoing(true);

		Intent i = new Intent(mContext, MyBroadcastReceiver.class);
		i.putExtra("id", m_id);
		// An empty Alarm is enough here, because onReceive only checks that the alarm key exists.
		i.putExtra("alarm", new Alarm());

		// Using m_id as the request code with FLAG_UPDATE_CURRENT keeps one pending intent per
		// alarm id and replaces its extras on reuse.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, m_id, i, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		manager.set(AlarmManager.RTC_WAKEUP, alarm_end.getTimeInMillis(), pi);

		mBuilder.setContentIntent(pi);

		return mBuilder.build();
	}

	/**
	 * Clearing first means repeated calls rebuild the six entries in a fixed order instead of
	 * appending duplicates.
	 */
	public void setMathAlarm(Alarm alarm) {
		this.alarm = alarm;
		preferences.clear();
		preferences.add(new AlarmPreference(AlarmPreference.Key.ALARM_ACTIVE, "Active", null, null,
			alarm.getAlarmActive(), AlarmPreference.Type.BOOLEAN));
		preferences.add(new AlarmPreference(AlarmPreference.Key.ALARM_NAME, "Label", alarm.getAlarmName(), null,
			alarm.getAlarmName(), AlarmPreference.Type.STRING));
		preferences.add(new AlarmPreference(AlarmPreference.Key.ALARM_TIME, "Set time", alarm.getAlarmTimeString(),
			null, alarm.getAlarmTime(), AlarmPreference.Type.TIME));
		preferences.add(new AlarmPreference(AlarmPreference.Key.ALARM_TIME_END, "End time",
			alarm.getAlarmEndTimeString(), null, alarm.getAlarmEndTime(), AlarmPreference.Type.TIME));
		preferences.add(new AlarmPreference(AlarmPreference.Key.ALARM_REPEAT, "Repeat", alarm.getRepeatDaysString(),
			null, alarm.getDays(), AlarmPreference.Type.MULTIPLE_LIST));
		preferences.add(new AlarmPreference(AlarmPreference.Key.ALARM_VIBRATE, "Vibrate", null, null, alarm
			.getVibrate(), AlarmPreference.Type.BOOLEAN));
	}
}
