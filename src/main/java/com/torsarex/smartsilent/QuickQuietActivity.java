/*
 * Lets the user pick a duration and silences the phone at once until it ends. The 24-hour picker
 * is read as hours and minutes added to the current time. That end time is saved in preferences
 * and scheduled with AlarmManager as a broadcast carrying its hour and minute. Before closing, the
 * screen sets the ringer to vibrate or silent. If notifications are enabled, it also posts one
 * whose tap fires the same broadcast.
 */
package com.torsarex.smartsilent;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import com.torsarex.smartsilent.receiver.NotificationEndActivity;
import com.torsarex.smartsilent.support.Utils;

import java.util.Calendar;

public class QuickQuietActivity extends AppCompatActivity {
	Utils util;
	/**
	 * Reflects only toggles made on this screen; it starts false and is not loaded from the saved
	 * QUICK_QUIET_VIBRATE value.
	 */
	boolean is_check=false;
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        util = new Utils(this);
        util.Analytics(getResources().getString(R.string.lbl_analytics_quick));
        final TimePicker timepicker = findViewById(R.id.timePicker1);
        Button btn_start = findViewById(R.id.btn_start);
        Button btn_cancel = findViewById(R.id.btn_cancel);
        final CheckBox btn_toggle = findViewById(R.id.btn_toggle);
        // The picker starts at 0:00 because its value is a duration, not a clock time; starting
        // with 0:00 unchanged gives an end time of now.
        timepicker.setIs24HourView(true);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
        	timepicker.setHour(0);
        	timepicker.setMinute(0);
        }else{
        	timepicker.setCurrentHour(0);
        	timepicker.setCurrentMinute(0);	
        }
        // Keeps the icon, is_check and the saved preference in step on every change of the box.
        btn_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					btn_toggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_checked_alert, 0, 0, 0);
					is_check=true;
					util.saveBoolean(Utils.QUICK_QUIET_VIBRATE, true);
				}else{
					btn_toggle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box_alert, 0, 0, 0);
					is_check=false;
					util.saveBoolean(Utils.QUICK_QUIET_VIBRATE, false);
				}
				
			}
		});
        btn_start.setOnClickListener(new View.OnClickListener(){
            @Override
               public void onClick(View v){
            	
            	int hour, min;
            	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            		 hour = timepicker.getHour();
                     min = timepicker.getMinute();
            	}else
            	{
					hour = timepicker.getCurrentHour();
					min = timepicker.getCurrentMinute();
				}
                Calendar c = Calendar.getInstance();
                
                
                Calendar calendar = Calendar.getInstance();
                // Calendar is lenient by default, so sums past a field's range roll over: at 22:50
                // with a picker value of 1:20, HOUR_OF_DAY becomes 23 and MINUTE 70, which
                // normalize to 00:10 the next day. Seconds and milliseconds stay as they were at
                // the time of the tap.
                calendar.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY)+hour);
                calendar.set(Calendar.MINUTE, c.get(Calendar.MINUTE)+min);

                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(QuickQuietActivity.this, NotificationEndActivity.class);
                // Calendar.HOUR is the 12-hour field (0–11), so an end at 13:05 passes hour 1 and
                // min 5.
                i.putExtra("hour",calendar.get(Calendar.HOUR));
                i.putExtra("min",calendar.get(Calendar.MINUTE));
                // The fixed request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a
                // later quick-quiet overwrites its extras, and set() then replaces the earlier
                // alarm for it.
                PendingIntent pi=  PendingIntent.getBroadcast(QuickQuietActivity.this, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                util.saveLong(util.QUICK_QUIET, calendar.getTimeInMillis());
                
                NotificationCompat.Builder mBuilder =
        	            new NotificationCompat.Builder(QuickQuietActivity.this)
        	            .setSmallIcon(R.drawable.ic_launcher)
        	            .setContentTitle(getString(R.string.lbl_notify_title))
        	            .setAutoCancel(true)
        	            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        	  			.setContentText(getString(R.string.lbl_notify_text));
               
                mBuilder.setContentIntent(pi);
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                AudioManager audiomanager=(AudioManager)getSystemService(AUDIO_SERVICE);
				// Vibrate is used if either this screen's box or the global vibration preference
				// is set; otherwise the ringer goes fully silent.
				if (is_check || util.LoadPrefBool(util.ENABLE_VIBRATION)) {
					audiomanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				} else {
					audiomanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				}
                if(util.LoadPrefBool(util.ENABLE_NOTIFICATION)){
                	// The fixed id 0 makes a repeated start replace the earlier notification
                	// instead of adding another.
                	mNotificationManager.notify(0, mBuilder.build());
				}
              
                finish();
            }
        });
        
        btn_cancel.setOnClickListener(new View.OnClickListener(){
            @Override
               public void onClick(View v){
                finish();
            }
        });
    }

}
