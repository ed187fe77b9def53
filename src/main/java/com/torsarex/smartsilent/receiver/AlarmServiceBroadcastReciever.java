/*
 * Handles each broadcast it is registered for by walking every stored event and bringing that
 * event's system alarm in line with it.
 */
package com.torsarex.smartsilent.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torsarex.smartsilent.db.Database;
import com.torsarex.smartsilent.service.Alarm;

import java.util.Calendar;

/**
 * Schedules each active event's next start as a broadcast to MyBroadcastReceiver and cancels an
 * inactive event's. An event that is running keeps the end broadcast MyBroadcastReceiver set.
 */
public class AlarmServiceBroadcastReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Database keeps its handler in a static field and needs init before getAll.
		Database.init(context);
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		for (Alarm alarm : Database.getAll()) {
			Intent i = new Intent(context, MyBroadcastReceiver.class);
			i.putExtra("id", alarm.getId());
			i.putExtra("alarm", alarm);

			// Each event gets its id as the request code, and the intents differ only in their
			// extras, so there is one PendingIntent per event. FLAG_UPDATE_CURRENT swaps in fresh
			// extras, and cancel finds that same PendingIntent, since extras are not compared.
			PendingIntent pi = PendingIntent.getBroadcast(context, alarm.getId(), i, PendingIntent.FLAG_UPDATE_CURRENT);
			Calendar start = alarm.getAlarmTime();

			if (!alarm.getAlarmActive()) {
				manager.cancel(pi);
			} else if (start.after(Calendar.getInstance())) {
				manager.set(AlarmManager.RTC_WAKEUP, start.getTimeInMillis(), pi);
			}
		}
	}
}
