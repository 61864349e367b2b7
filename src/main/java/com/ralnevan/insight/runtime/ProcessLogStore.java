package com.ralnevan.insight.runtime;

import com.ralnevan.insight.util.CrashFileUtils;
import com.ralnevan.insight.util.StoragePaths;

import org.json.JSONArray;

import java.io.File;

/**
 * The log lines a past run kept, read back for its reports.
 */
public class ProcessLogStore {

    public static JSONArray load(String session) {
        try {
            File file = StoragePaths.getNamedLogFile(session);
            if (file.exists()) {
                return CrashFileUtils.readLinesFromPath(file.getAbsolutePath());
            }
        } catch (Throwable ignored) {
        }
        return new JSONArray();
    }
}
