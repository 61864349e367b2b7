package com.ralnevan.insight.database.model;

/**
 * A row of the event table: a key (such as a file path) and when it was recorded.
 */
public class EventRecord {
    public String key;
    public long time;

    public static EventRecord fromPath(String path) {
        EventRecord record = new EventRecord();
        record.key = path;
        record.time = System.currentTimeMillis();
        return record;
    }
}
