/*
 * Carries one alarm setting from the code that builds a settings list to the code that shows it.
 * Every field is public and can be changed, and nothing checks that the runtime class of value
 * matches type.
 */
package com.torsarex.smartsilent;

/**
 * One setting of an alarm as a list shows it: its key, title, summary, options, value and type.
 */
public class AlarmPreference {

    public enum Key {
        ALARM_ACTIVE, ALARM_NAME, ALARM_TIME, ALARM_TIME_END, ALARM_REPEAT, ALARM_VIBRATE
    }

    public enum Type {
        BOOLEAN, STRING, TIME, MULTIPLE_LIST
    }

    public Key key;
    public String title;
    public String summary;
    public String[] options;
    public Object value;
    public Type type;

    public AlarmPreference(Key key, String title, String summary, String[] options, Object value, Type type) {
        this.key = key;
        this.title = title;
        this.summary = summary;
        this.options = options;
        this.value = value;
        this.type = type;
    }
}
