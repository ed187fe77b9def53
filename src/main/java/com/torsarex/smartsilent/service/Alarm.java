/*
 * Turns an Event's string columns into typed fields and computes real start and end instants.
 * getAlarmTime and getAlarmEndTime both go through onRunDate, which picks the date from the end
 * time alone and then stamps the wanted time on it. Start and end therefore always share one date.
 */
package com.torsarex.smartsilent.service;

import com.torsarex.smartsilent.db.Event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * An event of event_table as the receivers use it. Times are "HH:mm"; getAlarmTime and
 * getAlarmEndTime place them on the date of the event's current or next run.
 */
public class Alarm implements Serializable {

    /**
     * Monday first, matching days[] and the order in which the constructor reads the day columns.
     */
    private static final String[] DAY_NAMES = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday",
        "Saturday", "Sunday"};

    private int id;
    private String alarmName = "";
    private boolean alarmActive;
    private boolean vibrate;
    private String alarmTime = "00:00";
    private String alarmEndTime = "00:00";
    private boolean[] days = new boolean[7];

    public Alarm() {
    }

    public Alarm(Event event) {
        // Throws NumberFormatException if the stored id is not a decimal integer.
        id = Integer.parseInt(event.getId());
        alarmName = event.getEvent_name();
        // parseBoolean gives true only for "true" in any letter case; null or any other text gives
        // false.
        alarmActive = Boolean.parseBoolean(event.getEvent_enabled());
        vibrate = Boolean.parseBoolean(event.getEvent_vibration());
        alarmTime = event.getStart_time();
        alarmEndTime = event.getEnd_time();
        String[] flags = {event.getEvent_mon(), event.getEvent_tue(), event.getEvent_wed(), event.getEvent_thu(),
            event.getEvent_fri(), event.getEvent_sat(), event.getEvent_sun()};
        for (int i = 0; i < 7; i++) {
            days[i] = Boolean.parseBoolean(flags[i]);
        }
    }

    public int getId() {
        return id;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public boolean getAlarmActive() {
        return alarmActive;
    }

    public boolean getVibrate() {
        return vibrate;
    }

    public String getAlarmTimeString() {
        return alarmTime;
    }

    public String getAlarmEndTimeString() {
        return alarmEndTime;
    }

    public Calendar getAlarmTime() {
        return onRunDate(alarmTime);
    }

    public Calendar getAlarmEndTime() {
        return onRunDate(alarmEndTime);
    }

    /**
     * The names of the days the event repeats on, Monday first.
     */
    public String[] getDays() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < 7; i++) {
            if (days[i]) {
                names.add(DAY_NAMES[i]);
            }
        }
        return names.toArray(new String[0]);
    }

    public String getRepeatDaysString() {
        return String.join(", ", getDays());
    }

    /**
     * Places time on the first date from today on that is one of the event's days and on which its
     * end has not yet passed; with no day set, on today.
     */
    private Calendar onRunDate(String time) {
        Calendar now = Calendar.getInstance();
        Calendar end = at(now, alarmEndTime);
        // Example: on Wednesday at 10:00, with end 09:00 and only Monday and Thursday set,
        // Wednesday 09:00 is not after now, so the loop steps to Thursday. There (5 + 5) % 7 = 3
        // selects days[3], which is set, so the loop stops. With at least one day set, the loop
        // ends within eight steps.
        if (getDays().length > 0) {
            // Calendar numbers Sunday 1 to Saturday 7; days[] starts at Monday.
            while (!end.after(now) || !days[(end.get(Calendar.DAY_OF_WEEK) + 5) % 7]) {
                end.add(Calendar.DATE, 1);
            }
        }
        // With no day set, the date stays today even when today's end has passed.
        return at(end, time);
    }

    private static Calendar at(Calendar date, String time) {
        // Expects "H:mm" or "HH:mm". A value without a colon throws
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String[] hourMinute = time.split(":");
        // Cloned so that the caller's Calendar keeps its own time.
        Calendar calendar = (Calendar) date.clone();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1]));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
