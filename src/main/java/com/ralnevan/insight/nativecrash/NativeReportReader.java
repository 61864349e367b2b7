package com.ralnevan.insight.nativecrash;

import com.ralnevan.insight.util.CrashFileUtils;

import org.json.JSONArray;

import java.io.File;

/**
 * The lines of a native report folder's state and meta files, in that order; missing files add
 * nothing.
 */
public class NativeReportReader {

    public static JSONArray read(File stateFile, File metaFile) {
        JSONArray lines = new JSONArray();
        for (File file : new File[]{stateFile, metaFile}) {
            try {
                if (file.exists()) {
                    JSONArray fileLines = CrashFileUtils.readLinesFromPath(file.getAbsolutePath());
                    for (int i = 0; i < fileLines.length(); i++) {
                        lines.put(fileLines.opt(i));
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return lines;
    }
}
