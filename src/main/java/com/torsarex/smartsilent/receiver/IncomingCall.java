/*
 * Adjusts the ringer when the phone state changes, based on the stored quiet-period alarms. If the
 * broadcast carries no incoming number, every stored alarm is checked. Otherwise the number is
 * cleaned and reduced to its national form, then looked up in the exception records. Each matching
 * record's event id picks one alarm, or all alarms when the id is blank. Set_Silent restores
 * normal ringing while a call rings or is answered inside an active window, and makes the phone
 * quiet again on idle when IS_NOTIFY is set. The fields carry state from onReceive into
 * Set_Silent.
 */
package com.torsarex.smartsilent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.torsarex.smartsilent.db.Database;
import com.torsarex.smartsilent.db.DatabaseHandler;
import com.torsarex.smartsilent.service.Alarm;
import com.torsarex.smartsilent.support.Utils;

import java.util.Calendar;
import java.util.List;

public class IncomingCall extends BroadcastReceiver {

	AudioManager audiomanager;
	Context mContext;
	DatabaseHandler db;
	Utils util;
	/**
	 * Set_Silent compares this value against the three call states, so onReceive must assign it
	 * before any Set_Silent call.
	 */
	String state;
	String incomingNumber = "0";
	boolean is_vibrate = false;
	/**
	 * If the lookup below throws, exp keeps its earlier value (null on a fresh instance), and the
	 * exception loop is skipped.
	 */
	List<com.torsarex.smartsilent.db.Exception> exp = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		mContext = context;
		db = new DatabaseHandler(mContext);
		Database.init(mContext);
		util = new Utils(mContext);

		// Metodo para obtener el estado del proceso de las llamadas

		state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

		// When this is null, the branch below runs Set_Silent for every stored alarm instead of
		// filtering by caller.
		incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

		// Estados de las llamadas
		if (incomingNumber == null) {
			List<Alarm> alarms = Database.getAll();

			for (Alarm alarm : alarms) {
				Set_Silent(alarm.getId());
			}
		} else {
			// The first occurrence is the leading zero here, so "0412 345" becomes "412345" after
			// the cleanup on the next step.
			if (incomingNumber.startsWith("0")) {
				incomingNumber = incomingNumber.replaceFirst("0", "");
			}

			incomingNumber = incomingNumber.replace(" ", "").replace("(", "").replace("-", "").replace(")", "").trim();

			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			try {
				// With an empty default region, only numbers carrying an international prefix such
				// as a leading + parse. Any other number throws and keeps the cleaned string. The
				// national number is a long, so any leading zeros are dropped.
				Phonenumber.PhoneNumber numberProto = phoneUtil.parse(incomingNumber, "");

				incomingNumber = "" + numberProto.getNationalNumber();

			} catch (NumberParseException e) {
				System.err.println("NumberParseException was thrown: " + e.toString());
			}

			try {
				exp = db.getEId(incomingNumber.trim());
			} catch (NullPointerException e2) {
				e2.printStackTrace();
			}

			if (exp != null) {
				for (com.torsarex.smartsilent.db.Exception e : exp) {

					// A blank event id means the exception applies to every alarm rather than one.
					if (!e.getEvent_id().trim().equals("")) {
						Set_Silent(Integer.parseInt(e.getEvent_id()));
					} else {
						List<Alarm> alarms = Database.getAll();

						for (Alarm alarm : alarms) {
							Set_Silent(alarm.getId());
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true only when the alarm is active and now falls inside its window. It reads state
	 * and mContext, which onReceive sets first.
	 */
	public boolean Set_Silent(int id) {

		try {

			Alarm alarm = Database.getAlarm(id);
			is_vibrate = alarm.getVibrate();

			boolean is_Alarm = false;

			if (alarm.getAlarmActive()) {
				Calendar now, start_time, end_time;
				now = Calendar.getInstance();
				start_time = alarm.getAlarmTime();
				end_time = alarm.getAlarmEndTime();

				int start_day = start_time.get(Calendar.DAY_OF_WEEK);
				int end_day = end_time.get(Calendar.DAY_OF_WEEK);

				audiomanager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

				// The first two tests hold when now lies between start and end inclusive, in
				// either order. For example, with start 09:00, end 10:00 and now 09:30, both hold,
				// and the weekdays of start and end must also match.
				if ((!start_time.getTime().after(now.getTime()) || !end_time.getTime().after(now.getTime()))
					&& (!start_time.getTime().before(now.getTime()) || !end_time.getTime().before(now.getTime()))
					&& start_day == end_day) {
					is_Alarm = true;

					// The ring stream ends at its maximum, because it is set again after the
					// ringer mode switches to normal.
					if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

						audiomanager.setStreamVolume(AudioManager.STREAM_RING, 7, 0);

						audiomanager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
							AudioManager.FLAG_SHOW_UI);

						audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

						audiomanager.setStreamVolume(AudioManager.STREAM_RING,
							audiomanager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
					}

					if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
						audiomanager.setStreamVolume(AudioManager.STREAM_RING,
							audiomanager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);
						audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
						audiomanager.setStreamVolume(AudioManager.STREAM_RING,
							audiomanager.getStreamMaxVolume(AudioManager.STREAM_RING), 0);

					}

					// Once the call ends, quiet mode comes back only if MyBroadcastReceiver marked
					// a quiet period with IS_NOTIFY. Vibrate is used when either the alarm or the
					// global setting asks for it.
					if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {

						if (util.LoadPrefBool(Utils.IS_NOTIFY)) {
							if (is_vibrate || util.LoadPrefBool(Utils.ENABLE_VIBRATION)) {
								audiomanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
							} else {
								audiomanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
							}
						}
					}
				}
			}

			return is_Alarm;

		} catch (NullPointerException e) {
			// A null alarm or a null state lands here and returns false, even if is_Alarm had
			// already been set.
			e.printStackTrace();
			return false;
		}
	}
}
