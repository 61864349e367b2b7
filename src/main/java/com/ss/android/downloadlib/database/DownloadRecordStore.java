package com.ss.android.downloadlib.database;

import java.util.HashSet;
import java.util.Set;

/**
 * Which ads (id and log extra) already went through an automatic install or open, so that it is not
 * repeated. The automatic install and open are off in this build: no host setting turns them on.
 */
public class DownloadRecordStore {
    private static final DownloadRecordStore INSTANCE = new DownloadRecordStore();
    private final Set<String> records = new HashSet<>();

    public static DownloadRecordStore getInstance() {
        return INSTANCE;
    }

    public boolean isAutoInstallEnabled() {
        return false;
    }

    public boolean isAutoOpenEnabled() {
        return false;
    }

    public synchronized boolean hasRecord(long id, String logExtra) {
        return records.contains(id + "#" + logExtra);
    }

    public synchronized void insertRecord(long id, String logExtra) {
        records.add(id + "#" + logExtra);
    }
}
