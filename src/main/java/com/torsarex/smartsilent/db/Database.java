/*
 * Holds one static DatabaseHandler and turns its Event rows into Alarm objects for callers that
 * have no Context. init must run first: until it does, handler is null and getAll or getAlarm
 * throws a NullPointerException. Each call to init replaces the handler.
 */
package com.torsarex.smartsilent.db;

import android.content.Context;

import com.torsarex.smartsilent.service.Alarm;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the events of event_table as alarms, through DatabaseHandler.
 */
public class Database {

    private static DatabaseHandler handler;

    public static void init(Context context) {
        handler = new DatabaseHandler(context);
    }

    public static List<Alarm> getAll() {
        List<Alarm> alarms = new ArrayList<Alarm>();
        // The empty string asks the handler for every event.
        for (Event event : handler.getEvent("")) {
            alarms.add(new Alarm(event));
        }
        return alarms;
    }

    /**
     * Returns null when no event has this id.
     */
    public static Alarm getAlarm(int id) {
        List<Event> events = handler.getEvent(String.valueOf(id));
        return events.isEmpty() ? null : new Alarm(events.get(0));
    }
}
