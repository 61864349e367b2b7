/*
 * Tracks when each module's settings were last fetched and decides whether a new fetch is due. All
 * methods share static state: a map from module key to a millisecond timestamp string, and the
 * flags set by loadFromFile. That map is read lazily from a properties cache file and written back
 * by saveModules, together with a JSON array in a separate file. loadFromFile applies a stored
 * JSON array to RuntimeChecker at most once successfully; refreshIfNeeded and refreshAsync then
 * start UploadScheduler when needsRefresh reports missing or stale entries.
 */
package com.ralnevan.insight.upload;

import android.util.Log;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.entity.CrashEntityBuilder;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.ralnevan.insight.runtime.RuntimeSettings;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.util.CrashFileUtils;
import com.ralnevan.insight.util.Logger2;
import com.ralnevan.insight.util.StoragePaths;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ExceptionModuleManager {

    /**
     * Null until recordTimestamp or needsRefresh creates or loads it; values are decimal
     * millisecond strings parsed back with Long.decode.
     */
    private static Map<String, String> timestamps;
    private static File cacheFile;
    /**
     * Becomes true only after a stored array parses and is applied; once true, loadFromFile
     * returns at once.
     */
    private static boolean loaded;
    /**
     * Set as soon as a load is attempted, even when the file is absent or fails to parse.
     */
    private static boolean loadStarted;
    private static String moduleNames = "exception_modules";
    private static String npthName = "npth";

    /**
     * Creates the map on first use; a repeated name overwrites its earlier time, and nothing
     * reaches disk until saveModules runs.
     */
    public static void recordTimestamp(String moduleName) {
        if (timestamps == null) {
            timestamps = new HashMap<>();
        }
        timestamps.put(moduleName, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * The two writes sit in separate try blocks so a failure writing the array still lets the
     * timestamps be saved; both failures are swallowed.
     */
    public static void saveModules(boolean npth, JSONArray array) {
        try {
            String dir = StoragePaths.getFilesDirPath(ApmCore.getContext());
            String fileName = decrypt_string.decrypt(new int[]{39338, 203, 218, 199, 195, 196, 217, 195, 205, 194, 222, 133, 201, 197, 196, 204, 195, 205, 233, 216, 203, 217, 194, 133, 201, 197, 196, 204, 195, 205, 236, 195, 198, 207});
            File outFile = new File(dir, fileName);
            CrashFileUtils.writeJsonArray(outFile, array, false);
        } catch (Throwable ignored) {
        } try {
            CrashFileUtils.writeProperties(getCacheFile(), timestamps);
        } catch (Throwable ignored) {
        }
    }

    static boolean isLoaded() {
        return loaded;
    }

    /**
     * Returns true when the cache cannot be read, an expected module key is missing, or any entry
     * is older than its key's refresh interval; for example a time of 1,000,000 with an interval
     * of 600,000 checked at 1,700,000 gives 700,000 > 600,000, so stale.
     */
    static boolean needsRefresh(boolean forceCheck) {
        File config = getCacheFile();
        boolean needsUpdate = false;
        try {
            // The file is read only while the map is null, so after clearTimestamps an empty
            // in-memory map is used rather than the disk copy.
            if (timestamps == null) {
                timestamps = CrashFileUtils.readProperties(config);
            }
            if (timestamps == null) {
                timestamps = new HashMap<String, String>();
                return true;
            }
            // The size test is a quick check; the key loop below still catches a map with enough
            // entries but the wrong keys.
            if (timestamps.size() < CrashEntityBuilder.getModuleCount()) {
                return true;
            }
            for (String key : CrashEntityBuilder.getModuleKeys()) {
                if (!timestamps.containsKey(key)) {
                    return true;
                }
            }

            long now = System.currentTimeMillis();
            for (Map.Entry<String, String> entry : timestamps.entrySet()) {
                // A value Long.decode rejects is logged and skipped, so on its own it does not
                // force a refresh.
                try {
                    long time = Long.decode(entry.getValue());
                    long config_delay = RuntimeSettings.getRefreshInterval(entry.getKey());
                    // The loop does not stop at the first stale entry; every entry is still
                    // parsed.
                    if (now - time > config_delay) {
                        needsUpdate = true;
                    }
                } catch (Throwable th1) {
                    Logger2.logErrorThrowable(th1);
                }
            }
        } catch (Throwable th2) {
            // Any other failure while checking is treated as needing a refresh.
            Log.e(decrypt_string.decrypt(new int[]{56802, 140, 146, 150, 138}), decrypt_string.decrypt(new int[]{47292, 217, 206, 206}), th2);
            return true;
        }
        try {
            Logger2.logInfo(needsUpdate ?
                    decrypt_string.decrypt(new int[]{63575, 52, 56, 57, 49, 62, 48, 119, 36, 63, 56, 34, 59, 51, 119, 53, 50, 119, 34, 39, 51, 54, 35, 50, 51}) :
                    decrypt_string.decrypt(new int[]{50452, 119, 123, 122, 114, 125, 115, 52, 103, 124, 123, 97, 120, 112, 52, 122, 123, 96, 52, 118, 113, 52, 97, 100, 112, 117, 96, 113, 112}));
        } catch (Throwable th3) {
            Log.e(decrypt_string.decrypt(new int[]{56802, 140, 146, 150, 138}), decrypt_string.decrypt(new int[]{47292, 217, 206, 206}), th3);
            return true;
        }
        return needsUpdate;
    }

    static boolean isLoadStarted() {
        return loadStarted;
    }

    static void loadFromFile() {
        if (loaded) {
            return;
        }
        loadStarted = true;
        String filePath = StoragePaths.getFilesDirPath(ApmCore.getContext());
        File configFile = new File(filePath, decrypt_string.decrypt(new int[]{58904, 121, 104, 117, 113, 118, 107, 113, 127, 112, 108, 55, 123, 119, 118, 126, 113, 127, 91, 106, 121, 107, 112, 55, 123, 119, 118, 126, 113, 127, 94, 113, 116, 125}));
        // A missing file leaves loaded false, so a later call tries again.
        if (!configFile.exists()) {
            return;
        }
        try {
            JSONArray config = new JSONArray(CrashFileUtils.readFileContent(configFile));
            RuntimeChecker.applyConfig(config, false);
            loaded = true;
        } catch (Throwable th) {
            // On a parse or apply failure, null is passed to applyConfig and loaded stays false.
            RuntimeChecker.applyConfig(null, false);
        }
    }

    /**
     * Runs on the caller's thread and loads the stored array before checking staleness.
     */
    public static void refreshIfNeeded() {
        loadFromFile();
        if (needsRefresh(false)) {
            UploadScheduler.start();
        }
    }

    /**
     * Unlike refreshIfNeeded, this does not call loadFromFile; only the staleness check and
     * scheduling run on the TaskExecutor.
     */
    public static void refreshAsync() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (needsRefresh(false)) {
                    UploadScheduler.start();
                }
            }
        });
    }

    public static void clearTimestamps() {
        if (timestamps != null) {
            timestamps.clear();
        }
    }

    /**
     * The path is computed once per process, on first use.
     */
    private static File getCacheFile() {
        if (cacheFile == null) {
            cacheFile = new File(StoragePaths.getFilesDirPath(ApmCore.getContext()), decrypt_string.decrypt(new int[]{65485, 172, 189, 160, 164, 163, 190, 164, 170, 165, 185, 226, 174, 162, 163, 171, 164, 170, 142, 191, 172, 190, 165, 226, 174, 162, 163, 171, 164, 170, 132, 163, 187, 172, 161, 164, 169}));
        }
        return cacheFile;
    }
}
