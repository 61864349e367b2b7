package com.ralnevan.insight.database;

import android.database.sqlite.SQLiteDatabase;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.database.model.EventRecord;
import com.ralnevan.insight.database.table.EventTable;
import com.ralnevan.insight.util.Logger2;

/**
 * The SDK's event database: paths of reports already sent whose files could not be deleted.
 */
public class DatabaseManager {
    private static volatile DatabaseManager instance;
    private final EventTable eventTable = new EventTable();
    private SQLiteDatabase database;

    private DatabaseManager() {
        try {
            database = new DatabaseHelper(ApmCore.getContext()).getWritableDatabase();
        } catch (Throwable e) {
            Logger2.logWarnThrowable(e);
        }
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    public synchronized void insert(EventRecord record) {
        eventTable.insert(database, record);
    }

    public synchronized boolean contains(String key) {
        return eventTable.hasRecord(database, key);
    }
}
