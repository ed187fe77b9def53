/*
 * Exercises DatabaseHandler's add, read, update and delete calls for event_table and
 * exception_table. Robolectric gives each test a fresh application data directory, so the row
 * counts start from zero. The read calls take a string filter: "" returns every row in insertion
 * order, "/" puts the newest row first, and an id returns that row.
 */
package com.torsarex.smartsilent.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    @Test
    public void eventsAreAddedReadUpdatedEnabledAndDeleted() {
        // The arguments run: name, the Monday to Sunday flags, start, end, vibration, then two
        // more values, all of them strings.
        db.addevent("Work", "true", "true", "true", "true", "true", "false", "false", "09:00", "17:30", "false", "", "true");
        db.addevent("Church", "false", "false", "false", "false", "false", "false", "true", "10:00", "11:00", "true", "", "true");

        assertEquals(2, db.getEvent("").size());
        Event newest = db.getEvent("/").get(0);
        assertEquals("Church", newest.getEvent_name());
        assertEquals("true", newest.getEvent_sun());
        assertEquals("10:00", newest.getStart_time());
        assertEquals("11:00", newest.getEnd_time());
        assertEquals("true", newest.getEvent_vibration());
        String workId = db.getEvent("").get(0).getId();
        Event work = db.getEvent(workId).get(0);
        assertEquals("Work", work.getEvent_name());
        assertEquals("17:30", work.getEnd_time());

        // updateevent writes the whole Event back under its id.
        work.setEnd_time("18:00");
        db.updateevent(work);
        assertEquals("18:00", db.getEvent(workId).get(0).getEnd_time());
        // updateEnabled changes only the enabled column; the name check below shows that other
        // columns stay as they were.
        db.updateEnabled(workId, "false");
        assertEquals("false", db.getEvent(workId).get(0).getEvent_enabled());
        assertEquals("Work", db.getEvent(workId).get(0).getEvent_name());

        db.deleteevent(workId);
        assertTrue(db.getEvent(workId).isEmpty());
        assertEquals(1, db.getEvent("").size());
    }

    @Test
    public void exceptionsAreAddedReadUpdatedDeletedAndFoundByNumber() {
        db.addExcep("3", "Work", "Ana", "612345678");
        db.addExcep("3", "Work", "Luis", "698765432");
        db.addExcep("4", "Gym", "Eva", "611111111");

        List<Exception> all = db.getException("");
        assertEquals(3, all.size());
        // Insertion order puts Luis, the second row added, at index 1.
        Exception luis = all.get(1);
        assertEquals("Luis", luis.getContact_name());
        assertEquals("3", luis.getEvent_id());
        assertEquals("Eva", db.getException("/").get(0).getContact_name());

        luis.setContact_no("600000000");
        db.updateExcep(luis);
        assertEquals("600000000", db.getException(luis.getId()).get(0).getContact_no());

        // getEventId gives the event_id as a string, or "" when no row has the number; getEId
        // gives the matching rows, or an empty list.
        assertEquals("3", db.getEventId("612345678"));
        assertEquals("3", db.getEId("612345678").get(0).getEvent_id());
        assertEquals("", db.getEventId("699999999"));
        assertTrue(db.getEId("699999999").isEmpty());

        // deleteExceid removes one row by its own id, while deleteExce removes every row with the
        // given event_id.
        db.deleteExceid(luis.getId());
        assertEquals(2, db.getException("").size());
        db.deleteExce("3");
        assertEquals(1, db.getException("").size());
        assertEquals("Eva", db.getException("").get(0).getContact_name());
    }
}
