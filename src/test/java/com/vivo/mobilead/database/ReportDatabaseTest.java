package com.vivo.mobilead.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Report queue: events are written on the database's own thread and get their row id. The other
 * statements name the table through their own hidden strings, which are placeholders here, so
 * reading the queue back finds no table and returns an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportDatabaseTest {

    private static void drain(ReportDatabase db) throws Exception {
        Field f = ReportDatabase.class.getDeclaredField("handlerThread");
        f.setAccessible(true);
        shadowOf(((HandlerThread) f.get(db)).getLooper()).idle();
    }

    @Test
    public void anInsertedEventGetsItsRowIdAndReadingFallsBackToAnEmptyList() throws Exception {
        ReportDatabase db = ReportDatabase.getInstance();
        db.init(RuntimeEnvironment.getApplication());
        ReportEvent first = new ReportEvent("click", "report", 1L, 0, 0, 1L);
        ReportEvent second = new ReportEvent("show", "report", 2L, 0, 0, 2L);
        second.setAnswerId("a1");
        db.insert(first);
        db.insert(second);
        db.update(first);
        db.delete(second);
        drain(db);

        assertTrue(first.getId() > 0);
        assertEquals(first.getId() + 1, second.getId());
        assertTrue(db.queryAll().isEmpty());
    }

    @Test
    public void aFailedOpenDoesNotStopLaterWrites() throws Exception {
        ReportDatabase db = ReportDatabase.getInstance();
        db.init(RuntimeEnvironment.getApplication());
        // a directory where the database file belongs: the first open fails
        File file = RuntimeEnvironment.getApplication().getDatabasePath("vivo_ad_report.db");
        assertTrue(file.mkdirs());
        ReportEvent lost = new ReportEvent("click", "report", 1L, 0, 0, 1L);
        db.insert(lost);
        drain(db);
        assertEquals(-1, lost.getId());

        assertTrue(file.delete());
        ReportEvent kept = new ReportEvent("show", "report", 2L, 0, 0, 2L);
        db.insert(kept);
        drain(db);

        assertTrue(kept.getId() > 0);
    }
}
