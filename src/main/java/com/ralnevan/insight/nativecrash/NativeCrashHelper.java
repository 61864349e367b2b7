package com.ralnevan.insight.nativecrash;

import android.content.Context;

import com.ralnevan.insight.util.CrashFileUtils;
import com.ralnevan.insight.util.Logger2;
import com.ralnevan.insight.util.StoragePaths;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Reads one native crash folder (written by the native library): its cached report, or its
 * state and meta files parsed into a report.
 */
public class NativeCrashHelper {
    private static final String PROCESSED = ".processed";
    private File directory;
    private JSONArray lines;

    public NativeCrashHelper(Context context) {
    }

    /**
     * /proc/self/stat of this process, for the report.
     */
    public static String readStat() {
        try {
            return CrashFileUtils.readText(new File("/proc/self/stat"), null);
        } catch (Throwable e) {
            return null;
        }
    }

    public void setDirectory(File directory) {
        this.directory = directory;
        this.lines = null;
    }

    public JSONObject readCachedJson() {
        try {
            File cached = StoragePaths.getDumpFile(directory);
            return cached.exists() ? new JSONObject(CrashFileUtils.readFileContent(cached)) : null;
        } catch (Throwable e) {
            return null;
        }
    }

    public void logDebugInfo() {
        Logger2.logDebug("native crash dir " + directory + " files " + java.util.Arrays.toString(directory.list()));
    }

    public boolean isValid() {
        return directory != null && directory.isDirectory() && !new File(directory, PROCESSED).exists();
    }

    public boolean hasRequiredFiles() {
        return StoragePaths.getStateFile(directory).exists();
    }

    /**
     * Folders of a crash the native side marked to ignore.
     */
    public boolean isIgnored() {
        return StoragePaths.getMarkerFile(directory).exists();
    }

    public void parse() {
        lines = NativeReportReader.read(StoragePaths.getStateFile(directory), StoragePaths.getMetaFile(directory));
    }

    public JSONObject buildJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("data", lines == null ? new JSONArray() : lines);
            json.put("crash_time", directory.lastModified());
        } catch (Throwable ignored) {
        }
        return json;
    }

    public boolean cleanUp() {
        return CrashFileUtils.deleteRecursively(directory);
    }

    public void markProcessed() {
        try {
            new File(directory, PROCESSED).createNewFile();
        } catch (Throwable ignored) {
        }
    }
}
