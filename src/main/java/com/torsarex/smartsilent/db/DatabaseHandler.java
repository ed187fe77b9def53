/*
 * Owns the app's SQLite store, which has two tables. The event table holds one row per scheduled
 * silent period, with a name, seven per-day values, start and end times, and vibration, list and
 * enabled values. The exception table ties contact names and numbers to an event through event_id.
 * Every data column is TEXT, and ids travel as Strings. Each add, update and delete method writes
 * one table directly, and readers rebuild row objects by cursor position. The add and update
 * methods close the database after writing, while deletes and queries leave it open.
 */
package com.torsarex.smartsilent.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Database Handler
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // Database Version
    public static final int DATABASE_VERSION = 1;

    // Database Name
    public static final String DATABASE_NAME = "SilentApp";

    // Table names
    public static final String TABLE_EVENT = "event_table";
    public static final String TABLE_EXCEPTION="exception_table";
  
    // Event table column names
  
    public static final String KEY_ID = "id";
    public static final String KEY_EVENT_NAME = "event_name";
    public static final String KEY_EVENT_MON = "event_mon";
    public static final String KEY_EVENT_TUE = "event_tue";
    public static final String KEY_EVENT_WED = "event_wed";
	public static final String KEY_EVENT_THU = "event_thu";
	public static final String KEY_EVENT_FRI = "event_fri";
	public static final String KEY_EVENT_SAT = "event_sat";
    public static final String KEY_EVENT_SUN = "event_sun";
    public static final String KEY_START_TIME = "start_time";
	public static final String KEY_END_TIME = "end_time";
	public static final String KEY_EVENT_VIBRATION = "event_vibration";
	public static final String KEY_EVENT_LIST = "event_list";
	public static final String KEY_EVENT_ENABLED = "event_enabled";
	//EXCEPTION VALUES
	public static final String KEY_EVENT_ID = "event_id";
	public static final String KEY_CONTACT_NAME= "contact_name";
	public static final String KEY_CONTACT_NO = "contact_no";
	
    /**
     * Opens the SilentApp database at version 1; onCreate runs only when the database file does
     * not exist yet.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the cursor indexes that getEvent reads, 0 for id through 13 for
        // enabled; inserting or reordering columns shifts them. Every non-id column, including day
        // values and times, is TEXT.
        String CREATE_EVENT_TABLE = "CREATE TABLE " + TABLE_EVENT + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_EVENT_NAME
                + " TEXT NULL," + KEY_EVENT_MON + " TEXT NULL,"
                + KEY_EVENT_TUE + " TEXT NULL," + KEY_EVENT_WED + " TEXT NULL,"
                + KEY_EVENT_THU + " TEXT NULL," + KEY_EVENT_FRI + " TEXT NULL,"
                + KEY_EVENT_SAT + " TEXT NULL," + KEY_EVENT_SUN + " TEXT NULL,"
                + KEY_START_TIME + " TEXT NULL," + KEY_END_TIME + " TEXT NULL,"
                + KEY_EVENT_VIBRATION + " TEXT NULL," + KEY_EVENT_LIST + " TEXT NULL," + KEY_EVENT_ENABLED + " TEXT NULL)";
        
        // These columns give the indexes getException reads: 0 id, 1 event_id, 2 event_name, 3
        // contact_name, 4 contact_no. event_id is plain TEXT holding an event's id, with no
        // foreign key.
        String CREATE_EXCEPTION_TABLE = "CREATE TABLE " + TABLE_EXCEPTION + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_EVENT_ID
                + " TEXT NULL," + KEY_EVENT_NAME + " TEXT NULL,"
                + KEY_CONTACT_NAME + " TEXT NULL," + KEY_CONTACT_NO + " TEXT NULL)";
      
        db.execSQL(CREATE_EVENT_TABLE);
        db.execSQL(CREATE_EXCEPTION_TABLE);
    }    

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	 

    }

    /**
     * Removes one event by primary key. Its exception rows, keyed by event_id, stay until
     * deleteExce is called with the same id.
     */
    public void deleteevent(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf on a null id yields the text "null", so the delete matches no row rather
        // than throwing.
        db.delete(TABLE_EVENT, KEY_ID + "=?", new String[]{String.valueOf(id)});
    }
    

    /**
     * Inserts a new event row. The generated id is not returned, so a caller that needs it can
     * read the newest row with getEvent("/"). Any argument may be null, since every column allows
     * NULL.
     */
    public void addevent(String event_name, String event_mon, String event_tue,
			String event_wed,String event_thu,String event_fri,
			String event_sat,String event_sun,String start_time,
			String end_time,String event_vibration,String event_list,
			String event_enabled) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_EVENT_NAME, event_name);
		values.put(KEY_EVENT_MON, event_mon);
		values.put(KEY_EVENT_TUE, event_tue);
		values.put(KEY_EVENT_WED, event_wed);
		values.put(KEY_EVENT_THU, event_thu);
		values.put(KEY_EVENT_FRI, event_fri);
		values.put(KEY_EVENT_SAT, event_sat);
		values.put(KEY_EVENT_SUN, event_sun);
		values.put(KEY_START_TIME, start_time);
		values.put(KEY_END_TIME, end_time);
		values.put(KEY_EVENT_VIBRATION, event_vibration);
		values.put(KEY_EVENT_LIST, event_list);
		values.put(KEY_EVENT_ENABLED, event_enabled);
		db.insert(TABLE_EVENT, null, values);
		db.close(); // Closing database connection
	}
    
    /**
     * Adds one exception row linking a contact to an event; nothing here stops the same contact_no
     * being added twice for one event.
     */
    public void addExcep(String event_id, String event_name,
			String contact_name,String contact_no
			) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_EVENT_ID, event_id);
		values.put(KEY_EVENT_NAME, event_name);
		values.put(KEY_CONTACT_NAME, contact_name);
		values.put(KEY_CONTACT_NO, contact_no);
	
		db.insert(TABLE_EXCEPTION, null, values);
		db.close(); // Closing database connection
	}
    
    
	/**
	 * Removes every exception of an event by matching event_id, whereas deleteExceid removes a
	 * single exception by its own row id.
	 */
	public void deleteExce(String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_EXCEPTION, KEY_EVENT_ID + "=?", new String[]{String.valueOf(id)});
	}
    
    public void deleteExceid(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_EXCEPTION, KEY_ID + "=?", new String[]{String.valueOf(id)});
    }
	
	/**
	 * Overwrites all four data columns of the exception whose row id is excep.getId(); if no row
	 * has that id, nothing changes. Exception here resolves to this package's row type, not
	 * java.lang.Exception.
	 */
	public void updateExcep(Exception excep) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(KEY_EVENT_ID, excep.getEvent_id());
		values.put(KEY_EVENT_NAME, excep.getEvent_name());
		values.put(KEY_CONTACT_NAME, excep.getContact_name());
		values.put(KEY_CONTACT_NO, excep.getContact_no());

		db.update(TABLE_EXCEPTION, values, KEY_ID + " = ?", new String[]{String.valueOf(excep.getId())});
		db.close(); // Closing database connection
	}

    
    /**
     * Rewrites all thirteen non-id columns from the Event, so any field left null on it becomes
     * NULL in the row.
     */
    public void updateevent(Event event) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		
		values.put(KEY_EVENT_NAME, event.getEvent_name());
		values.put(KEY_EVENT_MON, event.getEvent_mon());
		values.put(KEY_EVENT_TUE, event.getEvent_tue());
		values.put(KEY_EVENT_WED, event.getEvent_wed());
		values.put(KEY_EVENT_THU, event.getEvent_thu());
		values.put(KEY_EVENT_FRI, event.getEvent_fri());
		values.put(KEY_EVENT_SAT, event.getEvent_sat());
		values.put(KEY_EVENT_SUN, event.getEvent_sun());
		values.put(KEY_START_TIME, event.getStart_time());
		values.put(KEY_END_TIME, event.getEnd_time());
		values.put(KEY_EVENT_VIBRATION, event.getEvent_vibration());
		values.put(KEY_EVENT_LIST, event.getEvent_list());
		values.put(KEY_EVENT_ENABLED, event.getEvent_enabled());
		db.update(TABLE_EVENT, values, KEY_ID + " = ?", new String[]{String.valueOf(event.getId())});
		db.close(); // Closing database connection
	}
    
    


    public List<Event> getEvent(String id) {
        List<Event> hlist = new ArrayList<Event>();
        // "" selects all rows, "/" the newest row, anything else the row with that id
        String selectQuery;
        String[] selectionArgs = null;
        // A null id throws NullPointerException at this equals call.
        if(id.equals(""))
        selectQuery = "SELECT  * FROM " + TABLE_EVENT;
        else if(id.equals("/")){
        	 // With AUTOINCREMENT, ids only grow and are never reused, so the highest id is the
        	 // most recently inserted row; an empty table gives an empty list.
        	 selectQuery = "SELECT  * FROM " + TABLE_EVENT+" ORDER BY "+KEY_ID+" DESC LIMIT 0,1" ;	
        }else{
            // The id column has INTEGER affinity, so SQLite converts the bound text "5" to 5
            // before comparing; a non-numeric id matches nothing and gives an empty list.
            selectQuery = "SELECT  * FROM " + TABLE_EVENT+" WHERE id=?";
            selectionArgs = new String[]{id};
        }

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	Event event = new Event();
                // getString on the INTEGER id returns its text form, matching Event's String id.
                event.setId(cursor.getString(0));
                event.setEvent_name(cursor.getString(1));
                event.setEvent_mon(cursor.getString(2));
                event.setEvent_tue(cursor.getString(3));
                event.setEvent_wed(cursor.getString(4));
                event.setEvent_thu(cursor.getString(5));
                event.setEvent_fri(cursor.getString(6));
                event.setEvent_sat(cursor.getString(7));
                event.setEvent_sun(cursor.getString(8));
                event.setStart_time(cursor.getString(9));
                event.setEnd_time(cursor.getString(10));
                event.setEvent_vibration(cursor.getString(11));
                event.setEvent_list(cursor.getString(12));
                event.setEvent_enabled(cursor.getString(13));
             
             
                hlist.add(event);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return  list
        return hlist;
    }
    
    
    public List<Exception> getException(String id) {
        List<Exception> hlist = new ArrayList<Exception>();
        // "" selects all rows, "/" the newest row, anything else the row with that id
        String selectQuery;
        String[] selectionArgs = null;
        if(id.equals(""))
        selectQuery = "SELECT  * FROM " + TABLE_EXCEPTION;
        else if(id.equals("/")){
        	 selectQuery = "SELECT  * FROM " + TABLE_EXCEPTION+" ORDER BY "+KEY_ID+" DESC LIMIT 0,1" ;	
        }else{
            selectQuery = "SELECT  * FROM " + TABLE_EXCEPTION+" WHERE id=?";
            selectionArgs = new String[]{id};
        }

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	Exception excep = new Exception();
                excep.setId(cursor.getString(0));
                excep.setEvent_id(cursor.getString(1));
                excep.setEvent_name(cursor.getString(2));
                excep.setContact_name(cursor.getString(3));
                excep.setContact_no(cursor.getString(4));

             
             
                hlist.add(excep);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return  list
        return hlist;
    }
    
    /**
     * Returns one Exception per row with this contact number, with only event_id set; no other
     * field is filled here. A number with no exceptions gives an empty list.
     */
    public List<Exception> getEId(String num) {
        List<Exception> hlist = new ArrayList<Exception>();
        // Event ids of the exceptions for this contact number
        String selectQuery;
        selectQuery = "SELECT event_id FROM " + TABLE_EXCEPTION+" WHERE contact_no=?";
        
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(num)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
            	Exception excep = new Exception();
                excep.setEvent_id(cursor.getString(0));
             
                hlist.add(excep);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return  list
        return hlist;
    }
    /**
     * Returns the event_id of a row for this contact number, or "" when none exists. With no ORDER
     * BY, SQLite decides which of several matches comes first. event_name is selected but not
     * read.
     */
    public String getEventId(String num) {
		String mEid = "";

		String selectQuery;
		selectQuery = "SELECT event_id,event_name FROM " + TABLE_EXCEPTION
				+ " WHERE contact_no=?";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(num)});

		// only the first matching row is used
		if (cursor.moveToFirst()) {
			mEid = cursor.getString(0);
		}
		cursor.close();
		// return mEid
		return mEid;
	}

    /**
     * Changes only the enabled column of one event, leaving its schedule untouched; the value is
     * stored exactly as given.
     */
    public void updateEnabled(String id,String enable) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put(KEY_EVENT_ENABLED, enable);
		
		db.update(TABLE_EVENT, values, KEY_ID + " = ?", new String[]{String.valueOf(id)});
		db.close(); // Closing database connection
	}
   

}
