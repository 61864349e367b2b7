package com.ralnevan.insight.nativecrash;

import org.json.JSONArray;

import java.io.File;

/**
 * Names of the native report folders and ANR dumps present, for an ANR report.
 */
public class NativeStateCollector {

    public static JSONArray collect(File nativeDir, File anrDir) {
        JSONArray names = new JSONArray();
        for (File dir : new File[]{nativeDir, anrDir}) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    names.put(dir.getName() + '/' + child);
                }
            }
        }
        return names;
    }
}
