/*
 * Holds one event_table row as plain strings that mirror the columns DatabaseHandler creates, with
 * no parsing or validation. The fields are public and also have getters and setters. A row can be
 * filled either through the full constructor or field by field, which is how getEvent builds it
 * after the no-argument constructor.
 */
package com.torsarex.smartsilent.db;

public class Event {
   public String id ;
   public String event_name ;
   public String event_mon ;
   public String event_tue ;
   public String event_wed ;
   public String event_thu ;
   public String event_fri ;
   public String event_sat ;
   public String event_sun ;
   public String start_time ;
   public String end_time ;
   public String event_vibration ;
   public String event_list ;
   public String event_enabled ;
   
/**
 * Takes values in the table's column order, id first and enabled last; since every parameter is a
 * String, swapping two arguments still compiles.
 */
public Event(String id, String event_name, String event_mon, String event_tue,
		String event_wed, String event_thu, String event_fri,
		String event_sat, String event_sun, String start_time,
		String end_time, String event_vibration, String event_list,
		String event_enabled) {
	this.id = id;
	this.event_name = event_name;
	this.event_mon = event_mon;
	this.event_tue = event_tue;
	this.event_wed = event_wed;
	this.event_thu = event_thu;
	this.event_fri = event_fri;
	this.event_sat = event_sat;
	this.event_sun = event_sun;
	this.start_time = start_time;
	this.end_time = end_time;
	this.event_vibration = event_vibration;
	this.event_list = event_list;
	this.event_enabled = event_enabled;

}
/**
 * Sets only event_enabled; every other field stays null.
 */
public Event(String event_enabled) {
	this.event_enabled = event_enabled;
}
/**
 * Leaves all fields null; getEvent then fills them through the setters.
 */
public Event() {
}
public String getEvent_list() {
	return event_list;
}
public void setEvent_list(String event_list) {
	this.event_list = event_list;
}
public void setEvent_enabled(String event_enabled) {
	this.event_enabled = event_enabled;
}
public String getEvent_enabled() {
	return event_enabled;
}
/**
 * The id is kept as text: DatabaseHandler reads it with getString and binds it back with
 * String.valueOf.
 */
public void setId(String id) {
	this.id = id;
}

public void setEvent_name(String event_name) {
	this.event_name = event_name;
}

public void setEvent_mon(String event_mon) {
	this.event_mon = event_mon;
}

public void setEvent_tue(String event_tue) {
	this.event_tue = event_tue;
}

public void setEvent_wed(String event_wed) {
	this.event_wed = event_wed;
}

public void setEvent_thu(String event_thu) {
	this.event_thu = event_thu;
}

public void setEvent_fri(String event_fri) {
	this.event_fri = event_fri;
}

public void setEvent_sat(String event_sat) {
	this.event_sat = event_sat;
}

public void setEvent_sun(String event_sun) {
	this.event_sun = event_sun;
}

public void setStart_time(String start_time) {
	this.start_time = start_time;
}

public void setEnd_time(String end_time) {
	this.end_time = end_time;
}

public void setEvent_vibration(String event_vibration) {
	this.event_vibration = event_vibration;
}

public String getId() {
	return id;
}

public String getEvent_name() {
	return event_name;
}

public String getEvent_mon() {
	return event_mon;
}

public String getEvent_tue() {
	return event_tue;
}

public String getEvent_wed() {
	return event_wed;
}

public String getEvent_thu() {
	return event_thu;
}

public String getEvent_fri() {
	return event_fri;
}

public String getEvent_sat() {
	return event_sat;
}

public String getEvent_sun() {
	return event_sun;
}

public String getStart_time() {
	return start_time;
}

public String getEnd_time() {
	return end_time;
}

/**
 * Vibration is a string column holding whatever callers pass to addevent or updateevent.
 */
public String getEvent_vibration() {
	return event_vibration;
}
   
   
   
}
