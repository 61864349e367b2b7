/*
 * Resolves the File locations used for crash, ANR, cache, report, log and temp data, under the
 * app's files directory. getFilesDirPath is the root that nearly every method builds on. Named
 * per-entry files are placed in a subfolder of one fixed folder, chosen by getNamedSubDir from a
 * name or a parent's name. The files path, the crash directory and the cache directory are cached
 * in static fields on first use and shared by all later callers.
 */
package com.ralnevan.insight.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralnevan.insight.ApmCore;
import com.common.decrypt_string;

import java.io.File;

public class StoragePaths {
    
    /**
     * Cached absolute path of the files directory, set on the first call to getFilesDirPath and
     * reused from then on.
     */
    private static String filesDirPath;
    private static File tempDir;
    /**
     * Cached crash directory; once set, the context passed to later calls is ignored.
     */
    private static File crashDir;
    /**
     * Cached cache directory, which keeps the subfolder name ApmCore gave on the first call.
     */
    private static File cacheDir;

    public static File getDefaultDir() {
        if (crashDir == null) {
            // getCrashDir fills the cache, so only the first call here takes this branch.
            return getCrashDir(ApmCore.getContext());
        }
        return crashDir;
    }

    public static String withPrefix(String name) {
        return decrypt_string.decrypt(new int[]{17318, 194, 199, 212, 210, 249}) + name;
    }

    public static File getFilesSubFile(Context context) {
        return new File(getFilesDirPath(context),
                decrypt_string.decrypt(new int[]{21004, 109, 124, 97, 101, 98, 127, 101, 107, 100, 120, 35, 79, 126, 109, 127, 100, 64, 99, 107, 70, 109, 122, 109}));
    }

    public static File appendNameToFile(File dir, String suffix) {
        // The new file sits inside dir and reuses its name, e.g. dir /a/b with suffix .x gives
        // /a/b/b.x.
        return new File(dir, dir.getName() + suffix);
    }

    public static String getFilesDirPath(Context context) {
        // The path is looked up only while the cache is empty, so the first context to arrive
        // decides it.
        if (TextUtils.isEmpty(filesDirPath)) {
            try {
                filesDirPath = context.getFilesDir().getAbsolutePath();
            } catch (Exception e) {
                // fall back to a fixed path when the files dir is unavailable
                filesDirPath = decrypt_string.decrypt(new int[]{28149, 218, 134, 145, 150, 148, 135, 145, 218});
                // A null context also lands here through a NullPointerException, so the fixed path
                // is cached for later calls too.
                e.printStackTrace();
            }
        }
        return filesDirPath;
    }

    public static File getNamedSubDir(Context context, String name) {
        // Joins the files path, a fixed folder and name with "/", so each name gets its own
        // subfolder; an empty name points at the fixed folder itself.
        return new File(getFilesDirPath(context) + "/" + decrypt_string.decrypt(new int[]{4179, 50, 35, 62, 58, 61, 32, 58, 52, 59, 39, 124, 16, 33, 50, 32, 59, 16, 60, 62, 62, 60, 61, 31, 60, 52}) + "/" + name);
    }

    public static File getDefaultChildFile(File parent) {
        return new File(parent, decrypt_string.decrypt(new int[]{56277, 179, 185, 186, 178, 251, 161, 173, 161}));
    }

    public static File getBackupFile(Context context) {
        return new File(getFilesDirPath(context),
                decrypt_string.decrypt(new int[]{55283, 146, 131, 158, 154, 157, 128, 154, 148, 155, 135, 220, 176, 129, 146, 128, 155, 191, 156, 148, 160, 154, 158, 131, 159, 150}));
    }

    public static File getBackupChildFile(File parent) {
        return new File(parent, decrypt_string.decrypt(new int[]{44868, 48, 43, 41, 38, 55, 48, 43, 42, 33, 106, 48, 60, 48}));
    }

    public static File getNamedBackupFile(String name) {
        return new File(getNamedSubDir(ApmCore.getContext(), name), decrypt_string.decrypt(new int[]{13136, 54, 52, 35, 126, 36, 40, 36}));
    }

    public static File getLogFile(Context context) {
        return new File(getFilesDirPath(context),
                decrypt_string.decrypt(new int[]{10214, 135, 150, 139, 143, 136, 149, 143, 129, 142, 146, 201, 180, 147, 136, 146, 143, 139, 131, 165, 137, 136, 146, 131, 158, 146}));
    }

    public static File getLogChildFile(File parent) {
        return new File(parent, decrypt_string.decrypt(new int[]{13477, 205, 192, 196, 193, 192, 215, 139, 199, 204, 203}));
    }

    public static File getNamedLogFile(String name) {
        return new File(getNamedSubDir(ApmCore.getContext(), name), decrypt_string.decrypt(new int[]{21303, 67, 95, 69, 82, 86, 83, 68, 25, 67, 79, 67}));
    }

    public static File getCrashDir(Context context) {
        if (crashDir == null) {
            // A null context is replaced by ApmCore's context, but only while nothing is cached
            // yet.
            if (context == null) {
                context = ApmCore.getContext();
            }
            crashDir = new File(getFilesDirPath(context), decrypt_string.decrypt(new int[]{8593, 240, 225, 252, 248, 255, 226, 248, 246, 249, 229, 190, 210, 227, 240, 226, 249, 221, 254, 246, 223, 240, 229, 248, 231, 244}));
        }
        return crashDir;
    }

    public static File getCrashChildFile(File parent) {
        // Only the parent's name is used: for parent /x/abc the file goes under getNamedSubDir
        // with "abc", not inside /x/abc itself.
        return new File(getNamedSubDir(ApmCore.getContext(), parent.getName()), decrypt_string.decrypt(new int[]{44651, 6, 10, 27, 24, 69, 31, 19, 31}));
    }

    public static File getNamedCrashFile(String name) {
        return new File(getNamedSubDir(ApmCore.getContext(), name), decrypt_string.decrypt(new int[]{36914, 95, 87, 95, 91, 92, 84, 93, 28, 70, 74, 70}));
    }

    public static String getVersionedPrefix() {
        return decrypt_string.decrypt(new int[]{29350, 199, 200, 212, 249}) + ApmCore.getVersion();
    }

    public static File getCacheDir(Context ctx) {
        if (cacheDir == null) {
            // The subfolder name from ApmCore is read once and then stays fixed for the life of
            // the process.
            cacheDir = new File(getFilesDirPath(ctx) + "/" + decrypt_string.decrypt(new int[]{41595, 26, 11, 22, 18, 21, 8, 18, 28, 19, 15, 84, 56, 9, 26, 8, 19, 56, 20, 22, 22, 20, 21, 55, 20, 28}) + "/" + ApmCore.getSubDirName());
        }
        return cacheDir;
    }

    public static File getCacheChildFile(File parent) {
        // Unlike getCrashChildFile, this places the file directly inside the given parent.
        return new File(parent, decrypt_string.decrypt(new int[]{15382, 117, 119, 122, 122, 116, 119, 117, 125, 56, 124, 101, 121, 120}));
    }

    public static File getNamedCacheFile(String name) {
        return new File(getNamedSubDir(ApmCore.getContext(), name), decrypt_string.decrypt(new int[]{59151, 127, 123, 103, 125, 106, 110, 107, 124, 33, 123, 119, 123}));
    }

    public static File getReportDir(Context context) {
        return new File(getFilesDirPath(context),
                decrypt_string.decrypt(new int[]{49262, 15, 30, 3, 7, 0, 29, 7, 9, 6, 26, 65, 45, 28, 15, 29, 6, 45, 1, 3, 3, 1, 0, 34, 1, 9}));
    }

    public static File getReportChildFile(File parent) {
        return new File(parent, decrypt_string.decrypt(new int[]{44729, 204, 201, 213, 214, 216, 221, 151, 211, 202, 214, 215}));
    }

    public static File getNamedReportFile(String name) {
        return new File(getNamedSubDir(ApmCore.getContext(), name), decrypt_string.decrypt(new int[]{11091, 33, 60, 38, 61, 39, 58, 61, 54, 32, 125, 39, 43, 39}));
    }

    public static File getTempDir(Context context) {
        return new File(getFilesDirPath(context),
                decrypt_string.decrypt(new int[]{50807, 22, 7, 26, 30, 25, 4, 30, 16, 31, 3, 88, 30, 4, 4, 2, 18, 52, 5, 22, 4, 31, 35, 30, 26, 18, 4}));
    }

    public static File getTempChildFile(File parent) {
        return new File(parent, decrypt_string.decrypt(new int[]{60481, 43, 32, 55, 32, 50, 53, 32, 34, 42, 111, 53, 57, 53}));
    }

    public static File getNamedTempFile(String name) {
        return new File(getNamedSubDir(ApmCore.getContext(), name), decrypt_string.decrypt(new int[]{57900, 64, 73, 77, 71, 72, 115, 88, 68, 94, 73, 77, 72, 95, 2, 88, 84, 88}));
    }

    public static File getNestedCacheDir(Context context) {
        return new File(getFilesDirPath(context) + "/" + decrypt_string.decrypt(new int[]{22053, 68, 85, 72, 76, 75, 86, 76, 66, 77, 81, 10, 76, 86, 86, 80, 64, 102, 87, 68, 86, 77, 113, 76, 72, 64, 86}) + "/" + decrypt_string.decrypt(new int[]{55388, 63, 41, 46, 46, 57, 50, 40, 114, 40, 53, 49, 57, 47}));
    }

    public static File getHistoryFile(File parent) {
        // As with the crash and ANR child files, the parent's location is ignored and only its
        // name picks the subfolder.
        return new File(getNamedSubDir(ApmCore.getContext(), parent.getName()), decrypt_string.decrypt(new int[]{21249, 109, 110, 102, 98, 96, 117, 47, 117, 121, 117}));
    }

    public static File getAnrDir(Context context) {
        return new File(getFilesDirPath(context),
                decrypt_string.decrypt(new int[]{56143, 46, 63, 34, 38, 33, 60, 38, 40, 39, 59, 96, 46, 35, 32, 40, 12, 61, 46, 60, 39}));
    }

    public static File getAnrChildFile(File parent) {
        return new File(getNamedSubDir(ApmCore.getContext(), parent.getName()), decrypt_string.decrypt(new int[]{26654, 120, 122, 109, 48, 106, 102, 106}));
    }

    public static File getDumpFile(File parent) {
        return new File(getNamedSubDir(ApmCore.getContext(), parent.getName()), decrypt_string.decrypt(new int[]{10888, 252, 224, 250, 237, 233, 236, 251, 166, 252, 240, 252}));
    }

    public static File getSessionFile(File parent) {
        return new File(getNamedSubDir(ApmCore.getContext(), parent.getName()), decrypt_string.decrypt(new int[]{16031, 242, 250, 242, 246, 241, 249, 240, 177, 235, 231, 235}));
    }

    public static File getStateFile(File parent) {
        return new File(getNamedSubDir(ApmCore.getContext(), parent.getName()), decrypt_string.decrypt(new int[]{58944, 48, 52, 40, 50, 37, 33, 36, 51, 110, 52, 56, 52}));
    }

    public static File getMarkerFile(File parent) {
        // The marker file goes straight into parent; the lock, meta, session and state files go in
        // the named subfolder instead.
        return new File(parent, decrypt_string.decrypt(new int[]{63619, 226, 225, 236, 241, 247, 238, 240, 228, 173, 247, 251, 247}));
    }

    public static File getLockFile(File parent) {
        return new File(getNamedSubDir(ApmCore.getContext(), parent.getName()), decrypt_string.decrypt(new int[]{22860, 32, 41, 45, 39, 40, 19, 56, 36, 62, 41, 45, 40, 63, 98, 56, 52, 56}));
    }

    public static File getMetaFile(File parent) {
        return new File(getNamedSubDir(ApmCore.getContext(), parent.getName()), decrypt_string.decrypt(new int[]{44343, 69, 88, 66, 89, 67, 94, 89, 82, 68, 25, 67, 79, 67}));
    }

    public static String getFormattedVersion() {
        // The version is inserted into a fixed format pattern, while getVersionedPrefix appends it
        // to fixed text instead.
        return String.format(decrypt_string.decrypt(new int[]{36986, 31, 20, 9, 15, 8, 31, 37, 95, 9}), ApmCore.getVersion());
    }

    /**
     * A new folder name for one ANR thread dump, unique in the process by time.
     */
    public static String newTraceDirName() {
        // The name is the current time in milliseconds, an underscore and the process id, e.g.
        // 1000_42.
        return String.valueOf(System.currentTimeMillis()) + '_' + android.os.Process.myPid();
    }

    /**
     * Where the native state gathered for the last ANR is kept.
     */
    public static File getNativeStateFile(Context context) {
        // The literal name is resolved inside the ANR directory, so it follows that directory's
        // location under the files path.
        return new File(getAnrDir(context), "native_state");
    }
}
