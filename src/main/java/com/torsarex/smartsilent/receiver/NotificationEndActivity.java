package com.torsarex.smartsilent.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.torsarex.smartsilent.support.LogUtils;
import com.torsarex.smartsilent.support.Utils;

// Create a class that extends BroadCastReceiver
public class NotificationEndActivity extends BroadcastReceiver {

	Utils util;

	/**
	 * Ends a quiet period. It restores the normal ringer, cancels the notification under the id
	 * extra (0 when there is none, as from QuickQuietActivity), and clears the stored quick-quiet
	 * time and vibrate flag.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		LogUtils.i(" NotificationEndActivity ");

		util = new Utils(context);

		AudioManager audiomanager;
		audiomanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancel(intent.getIntExtra("id", 0));
		util.saveLong(Utils.QUICK_QUIET, 0L);
		util.saveBoolean(Utils.QUICK_QUIET_VIBRATE, false);

	}
}
