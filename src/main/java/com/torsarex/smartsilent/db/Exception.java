/*
 * Holds one exception_table row, filled through the setters and read through the getters or the
 * public fields alike. Inside package db the simple name Exception means this class, not
 * java.lang.Exception, so code there must write java.lang.Exception to catch or throw errors.
 */
package com.torsarex.smartsilent.db;

/**
 * One row of exception_table: a contact whose calls still ring during the event that event_id
 * names. Every value is the column's string as stored.
 */
public class Exception {
   public String id ;
   public String event_id ;
   public String event_name ;
   public String contact_name ;
   public String contact_no ;

public Exception() {
}
public void setId(String id) {
	this.id = id;
}

public void setEvent_id(String event_id) {
	this.event_id = event_id;
}

public void setEvent_name(String event_name) {
	this.event_name = event_name;
}

public void setContact_name(String contact_name) {
	this.contact_name = contact_name;
}

public void setContact_no(String contact_no) {
	this.contact_no = contact_no;
}

public String getId() {
	return id;
}

public String getEvent_id() {
	return event_id;
}

public String getEvent_name() {
	return event_name;
}

public String getContact_name() {
	return contact_name;
}

public String getContact_no() {
	return contact_no;
}
}
