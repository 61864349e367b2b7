package com.ralnevan.insight.runtime;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.util.CrashFileUtils;
import com.ralnevan.insight.util.MemoryInfoCollector;
import com.ralnevan.insight.util.StoragePaths;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Per-process records of named files by tag (library install steps, ANR dump folders), one file
 * per tag and process holding the last name. Other processes' records point an ANR upload at
 * their files.
 */
public final class FileCleaner {

    public static class Entry {
        public final String fileName;
        public final long time;

        Entry(String fileName, long time) {
            this.fileName = fileName;
            this.time = time;
        }
    }

    private static File getTagDir(String tag) {
        return new File(StoragePaths.getFilesDirPath(ApmCore.getContext()), "npth_records/" + tag);
    }

    private static File getRecordFile(String tag) {
        return new File(getTagDir(tag), MemoryInfoCollector.getProcessName(ApmCore.getContext()).replace(':', '_'));
    }

    public static void recordEntry(String tag, String fileName) {
        try {
            CrashFileUtils.writeText(getRecordFile(tag), fileName, false);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Records name under tag and deletes the ANR dump folder recorded before it, so only the
     * latest dump of this process stays.
     */
    public static void clean(String tag, String fileName) {
        try {
            File record = getRecordFile(tag);
            if (record.exists()) {
                String previous = CrashFileUtils.readFileContent(record);
                if (!previous.isEmpty() && !previous.equals(fileName)) {
                    CrashFileUtils.deleteRecursively(new File(StoragePaths.getAnrDir(ApmCore.getContext()), previous));
                }
            }
        } catch (Throwable ignored) {
        }
        recordEntry(tag, fileName);
    }

    /**
     * The last entry of tag of every process, recorded no later than time, by process name.
     */
    public static Map<String, Entry> collectFiles(long time, String tag) {
        Map<String, Entry> entries = new HashMap<>();
        // The file name holds the process name with ':' made '_'; this process's own record is
        // keyed by its real name, as lookups by that name expect.
        String own = getRecordFile(tag).getName();
        File[] records = getTagDir(tag).listFiles();
        if (records == null) {
            return entries;
        }
        for (File record : records) {
            try {
                if (record.lastModified() <= time) {
                    String name = record.getName();
                    entries.put(name.equals(own) ? MemoryInfoCollector.getProcessName(ApmCore.getContext()) : name.replace('_', ':'),
                            new Entry(CrashFileUtils.readFileContent(record), record.lastModified()));
                }
            } catch (Throwable ignored) {
            }
        }
        return entries;
    }

    /**
     * The SDK's log file of the hour of time.
     */
    public static File getTimestampFile(long time) {
        return new File(StoragePaths.getLogFile(ApmCore.getContext()), String.valueOf(time / 3600000L));
    }
}
