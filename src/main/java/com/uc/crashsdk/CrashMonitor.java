/*
 * Keeps a small per-process state record and a set of flag files under the directory returned by
 * CrashConfig.getTagFilesPath(), and turns what it finds there at start-up into numeric state
 * codes. ensureInitialized reads the record and flags left by the previous run before flushState
 * deletes the flags and writes the current token. Tokens come from buildStateSnapshot and are
 * written by writeState, either through JNIBridge when `running` is set or through a Java
 * RandomAccessFile; deferred writes go through DispatchTask 101 on the ThreadScheduler. Foreground
 * changes reach onForegroundChanged from lifecycle tracking or from a reflective scan of the
 * activity thread. The class also offers file locking and restart scheduling through a
 * PendingIntent and AlarmManager.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.common.decrypt_string;
import com.uc.crashsdk.file.CrashLog;
import com.uc.crashsdk.file.CrashSwitch;
import com.uc.crashsdk.file.DispatchTask;
import com.uc.crashsdk.file.FileUtils2;
import com.uc.crashsdk.file.ThreadScheduler;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Every member is static, so all callers in the process share one copy of this state.
 */
public class CrashMonitor {

    /**
     * Set to true in the static block, so every `assertionsOff || ...` guard passes whatever its
     * second operand is.
     */
    private static final boolean assertionsOff;
    /**
     * Bit mask replaced by setMode, tested by hasFlag and sent to native code by syncNativeState.
     */
    private static int enabledFlags;
    /**
     * Last value given to setEnabled, true by default; syncNativeState resends it whenever native
     * state is synced.
     */
    private static boolean pendingEnabled;
    /**
     * Snapshot that writeState is currently writing; flushState defers to scheduleFlush while it
     * is non-null, and scheduleFlush compares its token with a fresh one.
     */
    private static volatile Object[] pendingState;
    /**
     * Open handle used only on the Java write path; writeState closes it whenever the native path
     * is taken.
     */
    private static RandomAccessFile stateFile;
    private static String statePath;
    private static String lockFilePath;
    private static String markerFilePath;
    private static String nativeCheckPath;
    private static String statusFilePath;
    private static String cacheFilePath;
    private static String lastCheckFilePath;
    private static String dataFilePath;
    private static String anrFilePath;
    private static String tombFilePath;
    private static String logFilePath;
    private static String traceFilePath;
    private static String reportFilePath;
    private static String settingsFilePath;
    /**
     * Computed once by processKey and reused by every per-process path built through buildPath.
     */
    private static String cachedProcessKey;
    /**
     * Token from the last writeState; flushState writes directly only when the new token differs
     * from it.
     */
    private static String lastState;
    static String versionName;

    /**
     * Set by message 101 when the state file is missing; it makes the Java path reopen its handle
     * or is passed to nativeChangeState, and is cleared after use.
     */
    private static boolean needsReopen;
    /**
     * Set when flushState defers a write; message 101 writes a fresh snapshot and clears it.
     */
    private static boolean needsRetry;
    /**
     * This flag and the next record whether the state file read in ensureInitialized equalled one
     * of two fixed tokens.
     */
    private static boolean matchesFirstTag;
    private static boolean matchesSecondTag;
    /**
     * True when ensureInitialized found either flag file or, failing that, a positive
     * checkNativeState result.
     */
    private static boolean hasPendingFiles;
    private static boolean hasMarkerFile;
    private static boolean hasLockFile;
    private static boolean hasCrashFlag;
    /**
     * Memo for checkNativeState: once set, the stored result is returned even if `running` changes
     * later.
     */
    private static boolean nativeCheckDone;
    private static boolean nativeCheckResult;
    /**
     * Set by resetSession; ensureInitialized then returns at once, so the flags keep the cleared
     * values resetSession gave them.
     */
    private static boolean sessionActive;
    /**
     * Volatile so the unsynchronized first check in ensureInitialized sees a write made under
     * tagLock.
     */
    private static volatile boolean sessionReady;
    public static final Object sharedLock;
    private static final Object tagLock;
    private static final Object writeLock;
    private static Runnable restartTask;
    /**
     * Makes flushState delete the flag files only on its first call in this process.
     */
    private static boolean cleanupDone;
    /**
     * Highest snapshot counter written so far; writeState drops any snapshot with a lower counter.
     */
    private static long lastWriteTime;
    private static final Object snapshotLock;
    /**
     * Incremented by every buildStateSnapshot call, including calls made only for comparison, so
     * each snapshot carries an ordering stamp.
     */
    private static long snapshotCounter;
    /**
     * Set by startSession and cleared by onForegroundChanged(true); when set, buildStateSnapshot
     * picks the first token.
     */
    private static boolean crashedFlag;
    private static boolean everForeground;
    private static boolean inForeground;
    private static boolean activityTrackerRegistered;
    /**
     * Wall-clock time of the last onForegroundChanged call in either direction; 0 until the first
     * one.
     */
    private static long lastForegroundTime;
    static boolean lifecycleFlag;
    private static boolean mainProcessChecked;
    private static boolean mainProcessFlag;
    private static boolean uploadedFlag;
    private static boolean systemUidResult;
    private static volatile boolean systemUidChecked;
    private static final Object systemUidLock;
    private static PendingIntent restartIntent;
    public static boolean activeProcessName;
    public static boolean reportEnabled;
    public static boolean crashEnabled;
    public static boolean running;
    public static boolean reportFlag;
    public static boolean enabledByDefault;
    public static boolean nativeReady;

    /**
     * Weak keys let collected activities drop out; message 100 stores 1 for an activity neither
     * paused nor stopped and 2 otherwise.
     */
    static final WeakHashMap<Activity, Integer> m_ActivityStates;

    static {
        assertionsOff = true;
        pendingEnabled = true;
        enabledByDefault = true;
        sharedLock = new Object();
        tagLock = new Object();
        writeLock = new Object();
        restartTask = new DispatchTask(101);
        cleanupDone = false;
        lastWriteTime = 0;
        snapshotLock = new Object();
        snapshotCounter = 0;
        everForeground = false;
        inForeground = false;
        activityTrackerRegistered = false;
        lastForegroundTime = 0;
        m_ActivityStates = new WeakHashMap();
        lifecycleFlag = false;
        versionName = null;
        mainProcessChecked = false;
        mainProcessFlag = false;
        uploadedFlag = false;
        systemUidResult = false;
        systemUidChecked = false;
        systemUidLock = new Object();
        restartIntent = null;
    }

    /**
     * The name is cut to 48 chars, then its bytes are read in reverse: '.' becomes '0', ':'
     * becomes '1', lowercase becomes uppercase, uppercase and digits stay, and every other byte
     * becomes '2'. The count of dropped chars is then appended. Example: "com.app:svc" reverses to
     * "cvs:ppa.moc" and gives "CVS1PPA0MOC". An empty name gives a fixed decoded value.
     */
    static String processKey() {
        String key = cachedProcessKey;
        if (key != null) {
            return key;
        } else {
            key = CrashReport.getProcessName();
            if (FileUtils2.isEmpty(key)) {
                cachedProcessKey = decrypt_string.decrypt(new int[]{7419, 183, 183, 174, 181});
            } else {
                int truncated = 0;
                // Length is counted in chars but the loop walks bytes, so a non-ASCII char may
                // yield several '2's.
                if (key.length() > 48) {
                    truncated = key.length() - 48;
                    key = key.substring(0, 48);
                }

                StringBuilder builder = new StringBuilder();
                byte[] bytes = key.getBytes();

                // Walking from the last byte puts the end of the process name first in the key.
                for (int j = bytes.length - 1; j >= 0; --j) {
                    byte badchar = bytes[j];
                    if (badchar == 46) {
                        builder.append('0');
                    } else if (badchar == 58) {
                        builder.append('1');
                    } else if (badchar >= 97 && badchar <= 122) {
                        // Adding 65 - 97 shifts an ASCII lowercase letter to its uppercase form.
                        builder.append((char) ((badchar + 65) - 97));
                    } else if (badchar >= 65 && badchar <= 90) {
                        builder.append((char) badchar);
                    } else if (badchar >= 48 && badchar <= 57) {
                        builder.append((char) badchar);
                    } else {
                        builder.append('2');
                    }
                }

                // Example: a 50-char name keeps 48 chars, and "2" is appended after the mapped
                // bytes.
                if (truncated > 0) {
                    builder.append(String.valueOf(truncated));
                }

                cachedProcessKey = builder.toString();
            }

            return cachedProcessKey;
        }
    }

    /**
     * Joins the tag directory, the process key, a fixed separator and the suffix, so each process
     * gets its own set of these files.
     */
    private static String buildPath(String suffix) {
        return CrashConfig.getTagFilesPath()
                + processKey()
                + decrypt_string.decrypt(new int[]{47757, 163})
                + suffix;
    }

    /**
     * Built lazily and cached, like the other path getters below.
     */
    private static String getStatePath() {
        if (statePath == null) {
            statePath = buildPath(decrypt_string.decrypt(new int[]{31021, 94, 94}));
        }

        return statePath;
    }

    static String getLockFilePath() {
        if (lockFilePath == null) {
            lockFilePath = buildPath(decrypt_string.decrypt(new int[]{16865, 130, 149, 139}));
        }

        return lockFilePath;
    }

    private static String getMarkerFilePath() {
        if (markerFilePath == null) {
            markerFilePath = buildPath(decrypt_string.decrypt(new int[]{21787, 120, 111, 117}));
        }

        return markerFilePath;
    }

    private static String getNativeCheckPath() {
        if (nativeCheckPath == null) {
            nativeCheckPath = buildPath(decrypt_string.decrypt(new int[]{39183, 108, 123, 110}));
        }

        return nativeCheckPath;
    }

    static String getStatusFilePath() {
        if (statusFilePath == null) {
            statusFilePath = buildPath(decrypt_string.decrypt(new int[]{61620, 199, 192}));
        }

        return statusFilePath;
    }

    /**
     * Lists the tag directory without recursion and matches on the end of each full path. It
     * returns null when the directory cannot be listed and an empty array when nothing matches.
     */
    private static File[] listFilesWithSuffix(String suffix) {
        if (assertionsOff || suffix.length() > 0) {
            File dir = new File(CrashConfig.getTagFilesPath());
            File[] files = dir.listFiles();
            if (files != null) {
                ArrayList matched = new ArrayList();

                for (File item : files) {
                    if (item.getPath().endsWith(suffix)) {
                        matched.add(item);
                    }
                }

                return (File[]) matched.toArray(new File[matched.size()]);
            } else {
                return null;
            }
        } else {
            throw new AssertionError();
        }
    }

    static File[] listDumpFiles() {
        return listFilesWithSuffix(decrypt_string.decrypt(new int[]{61447, 41, 116, 115}));
    }

    /**
     * Returns null for null or empty input, for a path without the suffix, or when nothing remains
     * before the suffix. Otherwise it swaps the trailing suffix for a second fixed suffix.
     */
    static String trimSuffix(String path) {
        if ((path == null) || (path.length() <= 0)) {
            return null;
        }

        String suffix = decrypt_string.decrypt(new int[]{51854, 160, 253, 250});
        if (!path.endsWith(suffix)) {
            return null;
        }

        // endsWith already held, so lastIndexOf finds the trailing copy at length minus suffix
        // length.
        int idx = path.lastIndexOf(suffix);
        if (assertionsOff || idx >= 0) {
            String trimmed = path.substring(0, idx);
            return trimmed.length() <= 0 ? null : trimmed + decrypt_string.decrypt(new int[]{51650, 236, 177, 182, 161, 160});
        } else {
            throw new AssertionError();
        }
    }

    // =================================================================
    // 路径
    // =================================================================

    static String getCacheFilePath() {
        // Per-process path; the data, ANR, tomb, log and trace getters below use no process key,
        // so all processes share those paths.
        if (cacheFilePath == null) {
            cacheFilePath = buildPath(decrypt_string.decrypt(new int[]{62559, 44, 43, 60, 61}));
        }
        return cacheFilePath;
    }

    static File[] listTmpFiles() {
        return listFilesWithSuffix(decrypt_string.decrypt(new int[]{30612, 186, 231, 224, 247, 246}));
    }

    static String getReportFilePath() {
        if (reportFilePath == null) {
            reportFilePath = buildPath(decrypt_string.decrypt(new int[]{54659, 225, 226, 247, 234}));
        }
        return reportFilePath;
    }

    static String getSettingsFilePath() {
        if (settingsFilePath == null) {
            settingsFilePath = buildPath(decrypt_string.decrypt(new int[]{1643, 3, 15, 25}));
        }
        return settingsFilePath;
    }

    static String getDataFilePath() {
        if (dataFilePath == null) {
            dataFilePath = CrashConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{8678, 147, 150});
        }
        return dataFilePath;
    }

    public static String getAnrFilePath() {
        if (anrFilePath == null) {
            anrFilePath = CrashConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{4111, 110, 122, 123, 103, 122});
        }
        return anrFilePath;
    }

    public static String getTombFilePath() {
        if (tombFilePath == null) {
            tombFilePath = CrashConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{43551, 108, 107, 126, 107, 106});
        }
        return tombFilePath;
    }

    static String getLogFilePath() {
        if (logFilePath == null) {
            logFilePath = CrashConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{11669, 229, 250, 249, 252});
        }
        return logFilePath;
    }

    static String getTraceFilePath() {
        if (traceFilePath == null) {
            traceFilePath = CrashConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{16502, 0, 19, 4});
        }
        return traceFilePath;
    }

    public static String getStackFilePath() {
        // Not cached; this path and the map path are rebuilt on every call.
        return CrashConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{20553, 43, 63, 60});
    }

    static String getMapFilePath() {
        return CrashConfig.getTagFilesPath() + decrypt_string.decrypt(new int[]{26196, 50, 48, 39});
    }

    static String readStateFile() {
        // Passes a limit of 8 to FileUtils2.readString; the result is compared with the fixed
        // tokens in ensureInitialized.
        String path = getStatePath();
        File file = new File(path);
        return FileUtils2.readString(file, 8, false);
    }

    static boolean isSessionActive() {
        return sessionActive;
    }

    /**
     * Reads, once per process, what the previous run left behind, and must do so before flushState
     * deletes those files. Note that hasMarkerFile records the file at getLockFilePath and
     * hasLockFile the file at getMarkerFilePath.
     */
    static void ensureInitialized() {
        if (sessionReady || sessionActive) {
            return;
        }
        // Double-checked: the outer test avoids locking, and this re-test stops a second thread
        // that waited on tagLock from repeating the scan.
        synchronized (tagLock) {
            if (sessionReady) {
                return;
            }
            String base = CrashConfig.getTagFilesPath();
            ensureDirectory(base);
            String state = readStateFile();
            File marker = new File(getLockFilePath());
            boolean markerPresent;
            File flag = new File(getMarkerFilePath());
            matchesFirstTag = decrypt_string.decrypt(new int[]{54369, 7}).equals(state);
            matchesSecondTag = decrypt_string.decrypt(new int[]{55348, 86}).equals(state);
            hasMarkerFile = marker.exists();
            boolean markerExists = flag.exists();
            hasLockFile = markerExists;
            markerPresent = hasMarkerFile || markerExists;
            hasPendingFiles = markerPresent;
            // Native state is consulted only when neither file exists and the earlier state
            // matched one of the two tokens.
            if (!markerPresent && (matchesFirstTag || matchesSecondTag)) {
                markerPresent = checkNativeState();
                hasCrashFlag = markerPresent;
                hasPendingFiles = markerPresent;
            }

            try {
                // When the app has been in the foreground or hasRootMarker is false, stale flags
                // are cleared and the current token is written now; otherwise that waits for a
                // later flushState.
                if (shouldSkipScan()) {
                    flushState();
                }
            } catch (Throwable err) {
                FileUtils2.logError(err);
            }

            // Set even when flushState threw, so initialization runs only once.
            sessionReady = true;
        }
    }

    /**
     * Asks native code (command 15, where 1 means true) when `running`, and otherwise checks
     * whether the native-check file exists; the first answer is kept.
     */
    static boolean checkNativeState() {
        if (!nativeCheckDone) {
            if (running) {
                nativeCheckResult = JNIBridge.cmd(15) == 1;
            } else {
                File nativeFlag = new File(getNativeCheckPath());
                nativeCheckResult = nativeFlag.exists();
            }

            nativeCheckDone = true;
        }

        return nativeCheckResult;
    }

    // =================================================================
    // 状态管理
    // =================================================================

    public static void setEnabled(boolean enabled) {
        // Stored even when native code is not running, so syncNativeState can send it later.
        pendingEnabled = enabled;
        if (running) {
            JNIBridge.set(30, enabled);
        }
    }

    static boolean isVariantA() {
        // Each accessor forces initialization so it reports the previous run's state rather than
        // defaults.
        ensureInitialized();
        return matchesFirstTag;
    }

    static boolean isVariantB() {
        ensureInitialized();
        return matchesSecondTag;
    }

    private static boolean hasPendingFilesFlag() {
        ensureInitialized();
        return hasPendingFiles;
    }

    private static boolean hasMarkerFlag() {
        ensureInitialized();
        return hasMarkerFile;
    }

    private static boolean hasLockFlag() {
        ensureInitialized();
        return hasLockFile;
    }

    private static boolean hasCrashFlagValue() {
        ensureInitialized();
        return hasCrashFlag;
    }

    static boolean isCrashed() {
        return crashedFlag;
    }

    /**
     * Clears every detection flag and marks the session active so ensureInitialized will not read
     * old state. It deletes matching files from the tag directory, logging each, and then writes
     * the current token.
     */
    public static void resetSession() {
        ensureDirectory(CrashConfig.getTagFilesPath());
        sessionActive = true;
        matchesFirstTag = false;
        matchesSecondTag = false;
        hasPendingFiles = false;
        hasMarkerFile = false;
        hasLockFile = false;
        hasCrashFlag = false;

        String[] suffixes = new String[]{
                decrypt_string.decrypt(new int[]{65299, 61, 96, 103}),
                decrypt_string.decrypt(new int[]{54250, 196, 157, 139}),
                decrypt_string.decrypt(new int[]{36168, 102, 43, 41, 36, 36, 42, 41, 43, 35}),
                decrypt_string.decrypt(new int[]{59969, 111, 34, 53, 47}),
                decrypt_string.decrypt(new int[]{58991, 65, 12, 27, 5}),
                decrypt_string.decrypt(new int[]{34744, 150, 219, 204, 217}),
                decrypt_string.decrypt(new int[]{55638, 120, 37, 63, 49, 56, 55, 58})
        };
        String[] exact = new String[]{
                decrypt_string.decrypt(new int[]{39035, 14, 11}),
                decrypt_string.decrypt(new int[]{43371, 10, 30, 31, 3, 30}),
                decrypt_string.decrypt(new int[]{10402, 209, 214, 195, 214, 215}),
                decrypt_string.decrypt(new int[]{54128, 0, 31, 28, 25})
        };
        File dir = new File(CrashConfig.getTagFilesPath());
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                boolean match = false;

                // Suffixes are checked first; the exact names are compared only when no suffix
                // matched.
                for (String suffix : suffixes) {
                    if (name.endsWith(suffix)) {
                        match = true;
                        break;
                    }
                }

                if (!match) {
                    for (String fixed : exact) {
                        if (name.equals(fixed)) {
                            match = true;
                            break;
                        }
                    }
                }

                if (match) {
                    String msg = decrypt_string.decrypt(new int[]{22086, 34, 35, 42, 35, 50, 35, 102, 32, 47, 42, 35, 124, 102})
                            + file.getPath();
                    CrashLog.logInfo(decrypt_string.decrypt(new int[]{12459, 200, 217, 202, 216, 195, 216, 207, 192}), msg);
                    // Matches are removed with deleteRecursively, so a matching directory is
                    // removed with its contents.
                    FileUtils2.deleteRecursively(file);
                }
            }
        }

        flushState();
    }

    /**
     * Runs only while crashedFlag is false. The flag is set before the system-process and
     * lifecycle checks, so it stays set even when those return early.
     */
    public static void startSession() {
        if (crashedFlag) {
            return;
        } else {
            crashedFlag = true;
            if (isSystemProcess()) {
                return;
            } else if (CrashReport.isLifecycleIgnored()) {
                return;
            } else {
                // The directory is ensured before flushState writes the first token.
                ensureDirectory(CrashConfig.getTagFilesPath());
                syncCrashFlag();
                flushState();
            }
        }
    }

    private static void syncCrashFlag() {
        // Without native code the flag lives only in Java; syncNativeState-style replay does not
        // cover it.
        if (running) {
            JNIBridge.set(26, crashedFlag);
        }
    }

    public static String tagWithPrefix(String tag) {
        return decrypt_string.decrypt(new int[]{43778, 102, 103, 96, 119, 101, 44, 97, 112, 113, 44}) + tag;
    }

    /**
     * The first call deletes the two flag files and the native flag, each in its own try so one
     * failure does not skip the rest. The current token is then written directly, or the write is
     * deferred to message 101.
     */
    private static void flushState() {
        if (!cleanupDone) {
            cleanupDone = true;

            try {
                File lock = new File(getLockFilePath());
                lock.delete();
            } catch (Throwable err) {
                FileUtils2.logError(err);
            }

            try {
                File marker = new File(getMarkerFilePath());
                marker.delete();
            } catch (Throwable err) {
                FileUtils2.logError(err);
            }

            try {
                // Native code clears its own flag with command 16; otherwise the native-check file
                // is deleted.
                if (running) {
                    JNIBridge.cmd(16);
                } else {
                    File nativeFlag = new File(getNativeCheckPath());
                    nativeFlag.delete();
                }
            } catch (Throwable err) {
                FileUtils2.logError(err);
            }
        }

        Object[] state = buildStateSnapshot();
        // Direct write only when the token changed and no write is in progress; otherwise
        // needsRetry makes message 101 write a fresh snapshot later.
        if (!state[0].equals(lastState) && pendingState == null) {
            writeState(state);
        } else {
            needsRetry = true;
            scheduleFlush();
        }
    }

    /**
     * Posts task 101 on queue 1 if it is not queued. If it is queued, the task is re-posted when
     * no write is in progress or the pending token differs from the current one.
     */
    private static void scheduleFlush() {
        if (!ThreadScheduler.isPending(restartTask)) {
            ThreadScheduler.post(1, restartTask);
        } else {
            Object[] pending = pendingState;
            if (pending == null || !buildStateSnapshot()[0].equals(pending[0])) {
                ThreadScheduler.cancel(restartTask);
                ThreadScheduler.post(1, restartTask);
            }
        }
    }

    private static void writeState(Object[] state) {
        // Published before taking writeLock so a concurrent flushState sees a write in progress
        // and defers.
        pendingState = state;
        synchronized (writeLock) {
            String stateValue = (String) state[0];
            long version = (Long) state[1];
            // Drops out-of-order writes. Example: after snapshot 5 has been written, a late
            // snapshot 4 is logged and discarded.
            if (version < lastWriteTime) {
                CrashLog.logNativeWarning(decrypt_string.decrypt(new int[]{57681, 50, 35, 48, 34, 57, 34, 53, 58}),
                        String.format(Locale.US,
                                decrypt_string.decrypt(new int[]{30962, 167, 130, 150, 147, 134, 151, 210, 129, 134, 147, 134, 151, 210, 149, 151, 156, 151, 128, 147, 134, 155, 157, 156, 210, 215, 150, 222, 210, 158, 147, 129, 134, 210, 155, 129, 200, 210, 215, 150}),
                                version,
                                lastWriteTime));
                return;
            }

            lastWriteTime = version;
            String path = getStatePath();
            if (running) {
                // The Java handle is closed before the native write so the two paths never hold
                // the file at once.
                if (stateFile != null) {
                    FileUtils2.closeQuietly(stateFile);
                    stateFile = null;
                }

                boolean ok = JNIBridge.nativeChangeState(path, stateValue, needsReopen);
                needsReopen = false;
                if (!ok) {
                    CrashLog.logWarning(
                            decrypt_string.decrypt(new int[]{17956, 83, 86, 77, 80, 65, 4, 87, 80, 69, 80, 65, 4, 66, 69, 77, 72, 65, 64, 30, 4})
                                    + stateValue
                    );
                }
            } else {
                // The Java handle is reopened when none exists or when message 101 found the file
                // missing.
                if ((stateFile == null) || needsReopen) {
                    if (stateFile != null) {
                        FileUtils2.closeQuietly(stateFile);
                        stateFile = null;
                    }

                    try {
                        stateFile = new RandomAccessFile(path, decrypt_string.decrypt(new int[]{19499, 89, 92}));
                        stateFile.seek(0);
                        needsReopen = false;
                    } catch (Exception err) {
                        FileUtils2.logError(err);
                    }
                }

                try {
                    stateFile.write(stateValue.getBytes());
                    // Seeking back to 0 makes the next write start at the beginning of the file
                    // again.
                    stateFile.seek(0);
                } catch (Exception err) {
                    FileUtils2.logError(err);
                }
            }

            // Recorded even when the native write reported failure.
            lastState = stateValue;
        }

        pendingState = null;
    }

    /**
     * Under snapshotLock, bumps the counter and picks one of three tokens: the first when
     * crashedFlag is set, the second when isBackgroundOnly is true, and the third otherwise.
     * Element 1 holds the counter as a Long.
     */
    private static Object[] buildStateSnapshot() {
        synchronized (snapshotLock) {
            Object[] snapshot = new Object[2];
            ++snapshotCounter;
            if (crashedFlag) {
                snapshot[0] = decrypt_string.decrypt(new int[]{4388, 65});
                snapshot[1] = snapshotCounter;
            } else if (isBackgroundOnly()) {
                snapshot[0] = decrypt_string.decrypt(new int[]{32633, 31});
                snapshot[1] = snapshotCounter;
            } else {
                snapshot[0] = decrypt_string.decrypt(new int[]{4702, 60});
                snapshot[1] = snapshotCounter;
            }

            return snapshot;
        }
    }

    static boolean ensureRootDir() {
        String path = CrashConfig.getTagFilesPath();
        return ensureDirectory(path);
    }

    static boolean ensureSharedDir() {
        String path = CrashConfig.getCrashLogsPath();
        return ensureDirectory(path);
    }

    /**
     * Creates the directory if it is missing. If a non-directory is in the way, it logs an error,
     * deletes it and recreates the directory, returning true once the delete succeeds.
     */
    private static boolean ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (dir.isDirectory()) {
            return true;
        } else {
            CrashLog.logError(decrypt_string.decrypt(new int[]{64309, 86, 71, 84, 70, 93, 70, 81, 94}),
                    decrypt_string.decrypt(new int[]{48462, 13, 60, 47, 61, 38, 110, 34, 33, 41, 110, 42, 39, 60, 43, 45, 58, 33, 60, 55, 110, 57, 47, 61, 110, 62, 34, 47, 45, 43, 42, 110, 44, 55, 110, 47, 110, 40, 39, 34, 43, 111}),
                    null);
            // A plain file is in the way: remove it and create the directory
            if (dir.delete()) {
                dir.mkdirs();
                return true;
            }

            return false;
        }
    }

    // =================================================================
    // 生命周期 / 前后台
    // =================================================================

    static boolean shouldSkipScan() {
        // True once the app has ever been in the foreground, or when hasRootMarker is false.
        return everForeground || !hasRootMarker();
    }

    public static boolean isBackgroundSafe() {
        // True while currently in the foreground, or when hasRootMarker is false.
        return inForeground || !hasRootMarker();
    }

    /**
     * Coming to the foreground clears crashedFlag first, so the state block at the end can run.
     * Timestamps and native foreground state are updated for every process, but restricted and
     * system processes skip state writing and notifications.
     */
    public static void onForegroundChanged(boolean fg) {
        if (CrashReport.isLifecycleIgnored()) {
            return;
        }

        if (fg && crashedFlag) {
            if (CrashConfig.isDebug()) {
                Log.v(decrypt_string.decrypt(new int[]{27426, 65, 80, 67, 81, 74, 81, 70, 73}), decrypt_string.decrypt(new int[]{43553, 82, 68, 85, 103, 78, 83, 68, 70, 83, 78, 84, 79, 69, 13, 1, 83, 68, 82, 68, 85, 1, 82, 100, 89, 72, 85, 68, 69, 1, 85, 78, 1, 71, 64, 77, 82, 68, 0, 0, 0}));
            }

            crashedFlag = false;
            syncCrashFlag();
        }

        // Computed once and reused both for the long-background check and for the state block
        // below.
        boolean skip = CrashReport.isRestrictedProcess() || isSystemProcess();
        long now = System.currentTimeMillis();
        // Back in the foreground after more than 30 minutes in the background
        if (everForeground && !inForeground && fg && (lastForegroundTime != 0) && !skip && now - lastForegroundTime > 1800000L) {
            // This needs a prior foreground, a switch from background to foreground and an earlier
            // timestamp; message 104 then runs 1 s later on queue 1.
            ThreadScheduler.postDelayed(1, new DispatchTask(104), 1000L);
        }

        // Updated on every call, so the 30-minute gap is measured from the last change in either
        // direction.
        lastForegroundTime = now;
        inForeground = fg;
        if (fg) {
            everForeground = true;
        }

        if (running) {
            JNIBridge.nativeSetForeground(fg);
        }

        // When fg is true the flag was cleared above, so this block is skipped only in the
        // background while the flag is set.
        if (!crashedFlag) {
            if (!skip) {
                ensureInitialized();
                flushState();
                if (fg) {
                    // The first foreground in the process also calls CrashReport.onFirstForeground
                    // exactly once.
                    ProcessState.setActive(false);
                    if (!activityTrackerRegistered) {
                        CrashReport.onFirstForeground();
                        activityTrackerRegistered = true;
                    }
                }

                // When needsReopen is set, message 101 already has a rewrite to do, so no extra
                // flush is scheduled.
                if (!needsReopen) {
                    scheduleFlush();
                }

                CrashReport.notifyForegroundChanged(fg);
            }
        }
    }

    static boolean isBackgroundOnly() {
        // True while in the foreground with crashedFlag clear; it selects the second token in
        // buildStateSnapshot.
        return inForeground && !crashedFlag;
    }

    /**
     * The context must be an Application, since the cast happens before the try. It returns false
     * only when registering the callbacks throws.
     */
    public static boolean registerLifecycle(Context context) {
        Application app = (Application) context;

        try {
            app.registerActivityLifecycleCallbacks(new ActivityStateTracker());
        } catch (Throwable err) {
            FileUtils2.logError(err);
            return false;
        }

        if (CrashConfig.isAutoDetectLifeCycle()) {
            // Auto-detect mode also scans the current activities once, through message 100 on
            // queue 2.
            scheduleStartup();
        }

        return true;
    }

    static void scheduleStartup() {
        ThreadScheduler.post(2, new DispatchTask(100));
    }

    static void syncVersionToNative() {
        // Sent only when native code is running and a version has been set.
        if (running && (versionName != null)) {
            JNIBridge.set(129, versionName);
        }
    }

    static String getVersionName() {
        // Returns a fixed decoded fallback while versionName is unset.
        return versionName == null ? decrypt_string.decrypt(new int[]{56164}) : versionName;
    }

    // =================================================================
    // 消息处理
    // =================================================================

    public static void dispatchMessage(int msgType) {
        switch (msgType) {
            case 100:
                // Message 100 reads the activity-record map from the activity thread by reflection
                // to find which activities are currently visible.
                Object activityThread = getActivityThread();
                if (activityThread != null) {
                    Object activitiesMap = readField(activityThread, null, decrypt_string.decrypt(new int[]{27548, 241, 221, 255, 232, 245, 234, 245, 232, 245, 249, 239}));
                    if (activitiesMap != null) {
                        try {
                            Iterator iterator;
                            Object pausedValue;
                            boolean anyForeground = false;
                            boolean hasActivities = false;

                            // The loop update sets hasActivities after each entry, so it is true
                            // exactly when the map had at least one entry.
                            for (iterator = ((Map) activitiesMap).entrySet().iterator(); iterator.hasNext(); hasActivities = true) {
                                Map.Entry entry = (Map.Entry) iterator.next();
                                pausedValue = entry.getValue();
                                if (pausedValue != null) {
                                    Activity activity = (Activity) readField(pausedValue, null, decrypt_string.decrypt(new int[]{37986, 3, 1, 22, 11, 20, 11, 22, 27}));
                                    if (activity != null) {
                                        // A null paused or stopped value throws when unboxed; the
                                        // catch then ends the scan without any foreground change.
                                        boolean paused = (Boolean) readField(pausedValue, null, decrypt_string.decrypt(new int[]{57162, 58, 43, 63, 57, 47, 46}));
                                        boolean stopped = (Boolean) readField(pausedValue, null, decrypt_string.decrypt(new int[]{26624, 115, 116, 111, 112, 112, 101, 100}));
                                        synchronized (m_ActivityStates) {
                                            int state;
                                            if (!paused && !stopped) {
                                                state = 1;
                                                anyForeground = true;
                                            } else {
                                                state = 2;
                                            }

                                            m_ActivityStates.put(activity, state);
                                        }
                                    }
                                }
                            }

                            if (hasActivities) {
                                // Reports foreground when at least one activity is neither paused
                                // nor stopped.
                                onForegroundChanged(anyForeground);
                            }
                        } catch (Throwable err) {
                            FileUtils2.logError(err);
                        }
                    }
                }

                return;
            case 101:
                try {
                    File stateFile = new File(getStatePath());
                    // Message 101 treats a missing state file as a reason to reopen the file and
                    // rewrite it, even when no retry is pending.
                    needsReopen = !stateFile.exists();
                    if (needsReopen || needsRetry) {
                        writeState(buildStateSnapshot());
                        needsRetry = false;
                    }
                } catch (Throwable err) {
                    FileUtils2.logError(err);
                }
                return;
            case 102:
                // Message 102 only re-posts the deletion as message 103 on queue 1.
                ThreadScheduler.post(1, new DispatchTask(103));
                return;
            case 103:
                try {
                    File nativeFlag = new File(getNativeCheckPath());
                    FileUtils2.deleteRecursively(nativeFlag);
                } catch (Throwable err) {
                    FileUtils2.logError(err);
                }
                return;
            case 104:
                // Message 104 runs after a long background: it refreshes switches, records key 102
                // and, in the main process only, calls CrashReport.onReturnFromLongBackground.
                CrashSwitch.refresh();
                CrashInfoFile.recordKey(102);
                if (isMainProcess()) {
                    CrashReport.onReturnFromLongBackground();
                }
                return;
        }

        if (assertionsOff || false) {
            return;
        } else {
            throw new AssertionError();
        }
    }

    /**
     * First follows two reflected fields, from the Application (looked up on Application.class)
     * and then from its base context. If that fails, it calls a static no-arg method on a class
     * loaded by name; any error is logged and null returned.
     */
    private static Object getActivityThread() {
        Application app = (Application) FileUtils2.getAppContext();
        Object baseContext = readField(app, Application.class, decrypt_string.decrypt(new int[]{46601, 100, 69, 102, 104, 109, 108, 109, 72, 121, 98}));
        if (baseContext != null) {
            Object thread = readField(baseContext, null, decrypt_string.decrypt(new int[]{4598, 155, 183, 149, 130, 159, 128, 159, 130, 143, 162, 158, 132, 147, 151, 146}));
            if (thread != null) {
                return thread;
            }
        }

        String className = decrypt_string.decrypt(new int[]{54288, 113, 126, 116, 98, 127, 121, 116, 62, 113, 96, 96, 62, 81, 115, 100, 121, 102, 121, 100, 105, 68, 120, 98, 117, 113, 116});
        Class cls;
        try {
            cls = Class.forName(className);
            if (cls == null) {
                return null;
            }

            String method = decrypt_string.decrypt(new int[]{20259, 64, 86, 81, 81, 70, 77, 87, 98, 64, 87, 74, 85, 74, 87, 90, 119, 75, 81, 70, 66, 71});
            Method m = cls.getDeclaredMethod(method);
            if (m != null) {
                m.setAccessible(true);
                return m.invoke(null);
            } else {
                return null;
            }
        } catch (Throwable err) {
            FileUtils2.logError(err);
            return null;
        }
    }

    /**
     * Looks up only fields declared on the given class or, when cls is null, on the target's
     * runtime class. A superclass field is found only when that class is passed, as
     * getActivityThread does with Application.class. It returns null for a null target or on any
     * error.
     */
    private static Object readField(Object target, Class<?> cls, String fieldName) {
        if (target == null) {
            return null;
        } else {
            Class clazz = cls == null ? target.getClass() : cls;

            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(target);
            } catch (Throwable err) {
                FileUtils2.logError(err);
                return null;
            }
        }
    }

    // =================================================================
    // 进程 / 状态码
    // =================================================================

    public static boolean isMainProcess() {
        if (!mainProcessChecked) {
            String activeName = ProcessState.activeProcessName;
            boolean result = !FileUtils2.isEmpty(activeName) && activeName.equals(CrashReport.getProcessName());
            if (result) {
                mainProcessFlag = true;
                if (running) {
                    JNIBridge.set(2, true);
                }
            }

            mainProcessChecked = true;
        }

        return mainProcessFlag;
    }

    static void markUploaded() {
        // Kept in Java and also sent to native code as setting 34 when running.
        uploadedFlag = true;
        if (running) {
            JNIBridge.set(34, true);
        }
    }

    public static boolean isUploaded() {
        return uploadedFlag;
    }

    /**
     * Codes are 3 or 6 for the second token, 2 or 5 for the first, and 4 or 1 for neither, with
     * the lower-risk number used when no flag file was found. Example: first token with a flag
     * file present gives 2.
     */
    public static int getStateCode() {
        boolean activeSession = hasPendingFilesFlag();
        if (isVariantB()) {
            return activeSession ? 3 : 6;
        } else if (isVariantA()) {
            return activeSession ? 2 : 5;
        } else {
            return activeSession ? 4 : 1;
        }
    }

    /**
     * Checks the file at the lock path first, then the file at the marker path, then the native
     * flag. The second token gives 12, 14, 16 or 98, the first gives 11, 13, 15 or 97, and neither
     * gives 1. Example: first token, no lock-path file and a marker-path file gives 13.
     */
    public static int getDetailedStateCode() {
        boolean marker = hasMarkerFlag();
        boolean lock = hasLockFlag();
        boolean crashFlag = hasCrashFlagValue();
        if (isVariantB()) {
            if (marker) {
                return 12;
            } else {
                return lock ? 14 : (crashFlag ? 16 : 98);
            }
        } else if (isVariantA()) {
            if (marker) {
                return 11;
            } else {
                return lock ? 13 : (crashFlag ? 15 : 97);
            }
        } else {
            return 1;
        }
    }

    public static void setMode(int mode) {
        // Replaces the whole mask. Example: after setMode(5), hasFlag(4) is true and hasFlag(2) is
        // false.
        enabledFlags = mode;
        syncNativeState();
    }

    static void syncNativeState() {
        // Sends both the mask and pendingEnabled, so values set before native code started reach
        // it here.
        if (running) {
            JNIBridge.nativeSet(27, enabledFlags, decrypt_string.decrypt(new int[]{35011, 242, 241}), null);
            JNIBridge.set(30, pendingEnabled);
        }
    }

    public static boolean hasFlag(int flag) {
        return (flag & enabledFlags) != 0;
    }

    /**
     * Serializes callers in this process on `lock` and across processes with an exclusive file
     * lock on `path`. On the native path, a failed open logs and returns false without running the
     * task; otherwise the task runs even if locking failed, and the descriptor is always closed.
     */
    public static boolean withFileLock(Object lock, String path, DispatchTask task) {
        synchronized (lock) {
            boolean result = false;
            if (running) {
                int fd = JNIBridge.nativeOpenFile(path);
                if (fd < 0) {
                    CrashLog.logError(decrypt_string.decrypt(new int[]{6275, 224, 241, 226, 240, 235, 240, 231, 232}),
                            new StringBuilder(decrypt_string.decrypt(new int[]{46147, 0, 34, 45, 99, 45, 44, 55, 99, 44, 51, 38, 45, 99, 37, 42, 47, 38, 121, 99}))
                                    .append(path)
                                    .toString(),
                            null);
                    return false;
                }

                try {
                    boolean locked = JNIBridge.nativeLockFile(fd, true);
                    try {
                        result = task.executeResult();
                    } finally {
                        if (locked) {
                            JNIBridge.nativeLockFile(fd, false);
                        }
                    }
                } finally {
                    JNIBridge.nativeCloseFile(fd);
                }
                return result;
            }

            // On the Java path the file is created if missing, and the task still runs when
            // opening or locking failed; an Exception from the task is logged and false returned.
            File javaFile = new File(path);
            if (!javaFile.exists()) {
                try {
                    javaFile.createNewFile();
                } catch (Exception err) {
                    FileUtils2.logError(err);
                }
            }

            RandomAccessFile raf = null;
            FileChannel channel = null;
            FileLock lockHandle = null;

            try {
                try {
                    raf = new RandomAccessFile(javaFile, decrypt_string.decrypt(new int[]{57512, 218, 223}));
                    channel = raf.getChannel();
                } catch (Exception err) {
                    FileUtils2.logError(err);
                    channel = null;
                }

                if (channel != null) {
                    try {
                        // channel.lock() blocks until the whole file can be locked exclusively.
                        lockHandle = channel.lock();
                    } catch (Exception err) {
                        FileUtils2.logError(err);
                    }
                }

                try {
                    result = task.executeResult();
                } finally {
                    if (lockHandle != null) {
                        try {
                            lockHandle.release();
                        } catch (Exception err) {
                            FileUtils2.logError(err);
                        }
                    }
                }
            } catch (Exception err) {
                FileUtils2.logError(err);
            } finally {
                FileUtils2.closeQuietly(channel);
            }
            return result;
        }
    }

    /**
     * Reads up to 512 of a fixed file and looks for either of two fixed substrings; unreadable or
     * empty content gives false.
     */
    private static boolean hasRootMarker() {
        File rootFolder = new File(decrypt_string.decrypt(new int[]{63896, 183, 232, 234, 247, 251, 183, 235, 253, 244, 254, 183, 251, 255, 234, 247, 237, 232}));
        String content = FileUtils2.readString(rootFolder, 512, false);
        return FileUtils2.isEmpty(content)
                ? false
                : content.contains(decrypt_string.decrypt(new int[]{5457, 126, 51, 54, 14, 63, 62, 63, 14, 56, 63, 37, 52, 35, 48, 50, 37, 56, 39, 52}))
                || content.contains(decrypt_string.decrypt(new int[]{50969, 54, 123, 120, 122, 114, 126, 107, 118, 108, 119, 125}));
    }

    public static boolean isSystemProcess() {
        // Double-checked with a volatile flag so checkSystemUid runs once per process.
        if (!systemUidChecked) {
            synchronized (systemUidLock) {
                if (!systemUidChecked) {
                    systemUidResult = checkSystemUid();
                    systemUidChecked = true;
                }
            }
        }

        return systemUidResult;
    }

    /**
     * Invokes a no-arg static method of android.os.Process by reflection and uses its Boolean
     * result. Any other result or error falls through to the uid check.
     */
    private static boolean checkSystemUid() {
        String methodName = decrypt_string.decrypt(new int[]{60135, 142, 148, 174, 148, 136, 139, 134, 147, 130, 131});

        try {
            Class procClass = android.os.Process.class;
            Method method = procClass.getDeclaredMethod(methodName);
            if (method != null) {
                method.setAccessible(true);
                Object val = method.invoke(null);
                if ((val != null) && (val instanceof Boolean)) {
                    return (Boolean) val;
                }
            }
        } catch (Throwable err) {
            FileUtils2.logError(err);
        }

        // Fallback: app id in the 99000..99999 uid range
        int uid = android.os.Process.myUid() % 100000;
        // Example: uid 1099500 gives 99500, which is in range; uid 10123 is not.
        return uid >= 99000 && uid <= 99999;
    }

    /**
     * Builds the launch PendingIntent at most once, skipping restricted and system processes and
     * negative restart intervals. A missing launch intent throws inside the try and is logged,
     * leaving restartIntent null.
     */
    public static void scheduleRestartIntent() {
        if (CrashReport.isRestrictedProcess() || isSystemProcess()) {
            return;
        }
        if (restartIntent != null) {
            return;
        } else if (CrashConfig.getCrashRestartInterval() < 0) {
            return;
        } else {
            try {
                Context context = FileUtils2.getAppContext();
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                restartIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            } catch (Throwable err) {
                FileUtils2.logError(err);
            }
        }
    }

    /**
     * Reads the last restart time in seconds from a per-process file, leaving -1 if it cannot be
     * parsed. A restart is allowed when the interval is non-negative and either no earlier time
     * exists or more than the interval has passed. The current time is saved before the callback
     * and the alarm.
     */
    static void checkRestartInterval(Context context) {
        CrashLog.logDebug(decrypt_string.decrypt(new int[]{18381, 159, 168, 190, 185, 172, 191, 185, 237, 140, 157, 157}));
        if (context != null) {
            if (lastCheckFilePath == null) {
                lastCheckFilePath = buildPath(decrypt_string.decrypt(new int[]{7940, 118, 112}));
            }

            File checkFile = new File(lastCheckFilePath);
            long lastValue = -1;

            try {
                lastValue = Long.parseLong(FileUtils2.readHeadString(checkFile));
            } catch (Throwable err) {
                FileUtils2.logError(err);
            }

            boolean allowed = false;
            long current = System.currentTimeMillis() / 1000;
            // Example: with interval 60 and last 1000, now 1050 gives 50 and is refused, while now
            // 1100 gives 100 and is allowed.
            if (CrashConfig.getCrashRestartInterval() >= 0 && (lastValue <= 0 || current - lastValue > CrashConfig.getCrashRestartInterval())) {
                ensureDirectory(CrashConfig.getTagFilesPath());
                FileUtils2.writeString(checkFile, String.valueOf(current));
                allowed = true;
            }

            CrashLog.logDebug(decrypt_string.decrypt(new int[]{20180, 184, 181, 167, 160, 128, 189, 185, 177, 238, 244})
                    + lastValue
                    + decrypt_string.decrypt(new int[]{5790, 178, 190, 253, 235, 236, 236, 251, 240, 234, 202, 247, 243, 251, 164, 190})
                    + current
                    + decrypt_string.decrypt(new int[]{22568, 4, 8, 70, 77, 77, 76, 122, 77, 91, 92, 73, 90, 92, 18, 8})
                    + allowed);
            if (allowed) {
                try {
                    CrashCallbackDispatcher.notifyCrashRestarting(true);
                } catch (Throwable err) {
                    FileUtils2.logError(err);
                }

                scheduleAlarm();
            }
        }
    }

    /**
     * Needs restartIntent from scheduleRestartIntent; without it, it logs a warning and returns
     * false.
     */
    static boolean scheduleAlarm() {
        if (restartIntent == null) {
            CrashLog.logWarning(decrypt_string.decrypt(new int[]{64917, 199, 240, 230, 225, 244, 231, 225, 181, 252, 251, 225, 240, 251, 225, 181, 252, 230, 181, 251, 224, 249, 249, 180}));
            return false;
        } else {
            try {
                CrashLog.logInfo(decrypt_string.decrypt(new int[]{59268, 231, 246, 229, 247, 236, 247, 224, 239}), decrypt_string.decrypt(new int[]{38491, 41, 62, 40, 47, 58, 41, 47, 50, 53, 60, 123, 117, 117, 117}));
                Context context = FileUtils2.getAppContext();
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(decrypt_string.decrypt(new int[]{38025, 232, 229, 232, 251, 228}));
                // Type 1 is AlarmManager.RTC, a wall-clock alarm that does not wake the device,
                // set 200 ms from now.
                alarmManager.set(1, System.currentTimeMillis() + 200L, restartIntent);
                return true;
            } catch (Throwable err) {
                FileUtils2.logError(err);
                return false;
            }
        }
    }
}
