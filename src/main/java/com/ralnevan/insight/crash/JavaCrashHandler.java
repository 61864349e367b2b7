/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the previous
 * handler so it can chain to it. For each uncaught Java throwable, handleCrash writes a crash file
 * inside a timestamped directory, using native calls for confirmed out-of-memory errors and a Java
 * stream with a stack digest otherwise. The JavaCrashCallback hooks and the settings' ignore list
 * then decide whether the crash is ignored, and the listeners and OOM callbacks are notified. An
 * ignored crash goes back to the hooks and, on the main thread, restarts the looper; any throwable
 * that escapes is fed through handleCrash again. A crash that is not ignored waits up to 10
 * seconds for upload readiness and up to 10 seconds for other pending crashes, then chains to the
 * previous handler.
 */
package com.ralnevan.insight.crash;

import android.os.Looper;
import android.os.SystemClock;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.CrashCallbackAdapter;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ICrashCallback;
import com.ralnevan.insight.ICrashFilter;
import com.ralnevan.insight.IOOMCallback;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.CrashEntityBuilder;
import com.ralnevan.insight.monitor.ApmManager;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.CallbackRegistry;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.runtime.collector.CollectorManager;
import com.ralnevan.insight.upload.CrashUploader;
import com.ralnevan.insight.upload.LogWriter;
import com.ralnevan.insight.upload.UploadState;
import com.ralnevan.insight.util.CrashFileManager;
import com.ralnevan.insight.util.CrashFileUtils;
import com.ralnevan.insight.util.CrashFlags;
import com.ralnevan.insight.util.DigestStreamWriter;
import com.ralnevan.insight.util.Logger2;
import com.ralnevan.insight.util.IoUtils;
import com.ralnevan.insight.util.MemoryInfoCollector;
import com.ralnevan.insight.util.StackTraceUtils;
import com.ralnevan.insight.util.StoragePaths;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Handler that was the default before installHandler ran; chainToDefaultHandler forwards
     * crashes that are not ignored to it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Consulted only for crashes inside the launch window; secondaryListener is the fallback when
     * this one is absent, does not apply or declines the throwable.
     */
    private CrashCallback crashListener;
    private CrashCallback secondaryListener;
    /**
     * Incremented on each entry to handleCrash and decremented on the ignored path; at 3 or more,
     * further crashes return at once unless flag 65536 is set.
     */
    private volatile int nestedDepth = 0;
    /**
     * Number of crashes currently inside handleCrash; waitForPendingCrashes removes its own crash
     * from the count and waits for the rest to reach zero.
     */
    private volatile int pendingCount = 0;
    private ConcurrentHashMap<String, Object> markers = new ConcurrentHashMap<>();
    /**
     * Crash files written so far, keyed by file name; cleared in handleCrash when flag 1 is set.
     */
    private ConcurrentHashMap<String, Object> handledFiles = new ConcurrentHashMap<>();
    /**
     * Rebuilt by each handleCrash call and passed to CrashCallbackAdapter callbacks, so those
     * callbacks always see the info from the most recent crash.
     */
    private JSONArray extraInfo;

    /**
     * Set to true on a thread that enters handleCrash while handlingCrash is already true;
     * isInCrashHandler reads it per thread.
     */
    private static volatile ThreadLocal<Boolean> crashReentry = new ThreadLocal<>();
    /**
     * Set by the first crash; nothing in this class resets it.
     */
    private static volatile boolean handlingCrash;
    /**
     * Host hooks, consulted in registration order by dispatchCallbacks and dispatchAfterCrash.
     */
    private static ArrayList<JavaCrashCallback> javaCallbacks = new ArrayList<>();
    private static JavaCrashHandler instance;

    /**
     * Construction installs the handler, so obtaining the singleton is enough to start catching
     * crashes.
     */
    private JavaCrashHandler() {
        installHandler();
    }

    /**
     * ORs together the return values of every hook, and handleCrash treats bit 1 as "ignore". For
     * example, hooks returning 0 and 1 give 1, so the crash is ignored. A hook that throws is
     * reported and skipped. If reading the list fails, the result accumulated so far is returned.
     */
    private static int dispatchCallbacks(Throwable throwable, Thread thread) {
        int result = 0;
        for (int i = 0; i < javaCallbacks.size(); i++) {
            JavaCrashCallback callback;
            try {
                callback = javaCallbacks.get(i);
            } catch (Throwable ignored) {
                return result;
            }
            try {
                result |= callback.handle(throwable, thread);
            } catch (Throwable ignored) {
                ApmLogger.getInstance().reportError(decrypt_string.decrypt(new int[]{60320, 238, 240, 244, 232, 255, 227, 225, 244, 227, 232}), ignored);
            }
        }

        return result;
    }

    /**
     * Records and creates the file, then passes its path to native code before writing. Only the
     * stream path returns a digest, and only when computeDigest succeeds. Every other case returns
     * null, so the ignore-list check in handleCrash cannot match.
     */
    private String writeCrashFile(File crashDir, boolean isOom, Throwable throwable, String crashId, Thread thread, boolean oomConfirmed) {
        String currentPath = crashDir.getAbsolutePath();
        handledFiles.put(crashDir.getName(), crashDir);
        try {
            crashDir.getParentFile().mkdirs();
            crashDir.createNewFile();
            NativeImpl.c(currentPath);
        } catch (Throwable ignored) {
        }
        String digest = null;
        String sep = decrypt_string.decrypt(new int[]{29211, 17});

        // A confirmed OOM writes through a native descriptor instead of Java streams; a descriptor
        // of 0 or less skips all writing.
        if (oomConfirmed) {
            int fd = NativeImpl.h(currentPath);
            if (fd > 0) {
                try {
                    NativeImpl.a(fd,
                            MemoryInfoCollector.getMemoryInfo(ApmCore.getContext()));
                    NativeImpl.a(fd, sep);
                    NativeImpl.a(fd, throwable.getMessage());
                    NativeImpl.a(fd, sep);

                    NativeImpl.a(fd, throwable.getClass().getName());
                    // The message is appended after the class name only when it is not null.
                    if (throwable.getMessage() != null) {
                        NativeImpl.a(fd, decrypt_string.decrypt(new int[]{36183, 109, 119}));
                        NativeImpl.a(fd, throwable.getMessage());
                    }
                    NativeImpl.a(fd, sep);
                    NativeImpl.a(fd, thread.getName());
                    NativeImpl.a(fd, sep);
                } catch (Throwable ignored) {
                }

                try {
                    NativeImpl.a(fd, decrypt_string.decrypt(new int[]{30015, 76, 75, 94, 92, 84, 5}));
                    NativeImpl.a(fd, sep);
                } catch (Throwable ignored) {
                }

                // The stack trace goes to the same descriptor, and NativeImpl.b is called with it
                // after all writes.
                StackTraceUtils.writeThrowable(throwable, fd);
                NativeImpl.b(fd);
            }
        } else {
            FileOutputStream streamWriter;
            try {
                // Opened in append mode; if opening fails, null is returned and nothing is
                // written.
                streamWriter = new FileOutputStream(crashDir, true);
            } catch (Throwable re) {
                return digest;
            }

            try {
                // Each section sits in its own try block, so a failure in one, or a throw forced
                // by a set flag, skips only that section and the later sections still run.
                if (CrashFlags.isSet(32768)) {
                    throw new RuntimeException(decrypt_string.decrypt(new int[]{30577, 5, 20, 2, 5, 81, 20, 9, 18, 20, 1, 5, 24, 30, 31, 81, 19, 20, 23, 30, 3, 20, 81, 6, 3, 24, 5, 20, 81, 2, 5, 16, 18, 26}));
                }
                streamWriter.write((MemoryInfoCollector.getMemoryInfo(ApmCore.getContext()) + sep).getBytes());
                streamWriter.write((throwable.getMessage() + sep).getBytes());
                streamWriter.write((throwable + sep).getBytes());
                streamWriter.write((thread.getName() + sep).getBytes());
            } catch (Throwable ignored) {
            }
            try {
                streamWriter.write(decrypt_string.decrypt(new int[]{662, 229, 226, 247, 245, 253, 172, 156}).getBytes());
            } catch (Throwable ignored) {
            }

            try {
                if (CrashFlags.isSet(8192)) {
                    throw new RuntimeException(decrypt_string.decrypt(new int[]{59341, 185, 168, 190, 185, 237, 168, 181, 174, 168, 189, 185, 164, 162, 163, 237, 163, 189, 185, 165, 237, 186, 191, 164, 185, 168, 237, 190, 185, 172, 174, 166}));
                }
                PrintStream digestStreamWriter = new PrintStream(streamWriter);
                DigestStreamWriter.DumpOptions dumpOptions;
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    // On the main thread, drop the frames from the Looper loop onwards
                    dumpOptions = new DigestStreamWriter.DumpOptions() {
                        // Latches: once a frame matches, that frame and every frame after it are
                        // rejected.
                        boolean found = false;

                        @Override
                        public boolean accept(String stackTrace) {
                            if (!found && stackTrace.contains(decrypt_string.decrypt(new int[]{46418, 51, 60, 54, 32, 61, 59, 54, 124, 61, 33, 124, 30, 61, 61, 34, 55, 32, 124, 62, 61, 61, 34}))) {
                                found = true;
                            }
                            return !found;
                        }
                    };
                } else {
                    dumpOptions = new DigestStreamWriter.DumpOptions();
                }
                // Writes the filtered trace to the file and returns the digest that handleCrash
                // checks against the ignore list.
                digest = StackTraceUtils.computeDigest(throwable, thread, digestStreamWriter, dumpOptions);
                IoUtils.closeQuietly(streamWriter);
            } catch (Throwable digestError) {
                // Fall back to the plain stack trace, then record both failures
                try {
                    if (CrashFlags.isSet(16384)) {
                        throw new RuntimeException(decrypt_string.decrypt(new int[]{5825, 181, 164, 178, 181, 225, 164, 185, 162, 164, 177, 181, 168, 174, 175, 225, 178, 184, 178, 181, 164, 172, 225, 182, 179, 168, 181, 164, 225, 178, 181, 160, 162, 170}));
                    }
                    // The fallback writes the plain trace without a digest, so digest stays null;
                    // if this also fails, the text of both errors is written.
                    throwable.printStackTrace(new PrintStream(streamWriter));
                } catch (Throwable printError) {
                    try {
                        streamWriter.write(decrypt_string.decrypt(new int[]{21806, 75, 92, 92, 20, 36}).getBytes());
                        streamWriter.write((digestError + sep).getBytes());
                        streamWriter.write((printError + sep).getBytes());
                    } catch (Throwable ignored) {
                    }
                }
            }
            IoUtils.closeQuietly(streamWriter);
        }
        return digest;
    }

    /**
     * Returns a throwable only on the ignored path, when dispatchAfterCrash produces one, and
     * uncaughtException then handles it as a new crash. Every other path returns null after the
     * waits and the chaining.
     */
    private Throwable handleCrash(Thread thread, Throwable throwable) {
        long timestamp = System.currentTimeMillis();

        // For example, a fourth nested crash while three are still in progress returns null at
        // once, with no file written and no chaining.
        if (nestedDepth >= 3 && !CrashFlags.isSet(65536)) {
            return null;
        }

        synchronized (this) {
            nestedDepth++;
            pendingCount++;
        }

        if (handlingCrash) {
            crashReentry.set(true);
        }
        handlingCrash = true;

        boolean isLaunchCrash = isInLaunchWindow(timestamp);
        boolean isOom = false;
        boolean oomConfirmed = false;

        try {
            // isOom looks at the cause chain; oomConfirmed also requires a memory-error message. A
            // failure in either check leaves both false.
            isOom = StackTraceUtils.hasOutOfMemoryCause(throwable);
            oomConfirmed = isOom && StackTraceUtils.hasMemoryErrorMessage(throwable);
        } catch (Throwable error) {
        }

        boolean runtimeReady = false;
        boolean ignored = false;

        try {
            CrashType crashType = isLaunchCrash ? CrashType.LAUNCH : CrashType.JAVA;
            String logName = ApmCore.buildFileName(
                    timestamp,
                    crashType,
                    isOom, false);

            File logFile = new File(
                    StoragePaths.getCrashDir(ApmCore.getContext()),
                    logName
            );

            // The crash file lives inside the directory named by logName.
            File crashFile = new File(logFile, decrypt_string.decrypt(new int[]{47019, 199, 196, 204, 238, 221, 206, 197, 223, 248, 223, 202, 200, 192}));

            String digest = writeCrashFile(crashFile, isOom, throwable, logName, thread, oomConfirmed);
            int state = dispatchCallbacks(throwable, thread);
            // Ignored when any hook sets bit 1, or when the digest appears in the settings' ignore
            // list.
            ignored = ((state & 1) != 0) || (digest != null && ApmCore.getSettings().isCrashIgnored(digest));

            extraInfo = CrashEntityBuilder.buildExtraInfo(throwable, thread, logFile);
            // When extra info could not be built or the crash is ignored, the name is rebuilt with
            // the last argument true, the directory is renamed to it, and crashFile is re-pointed
            // into the renamed directory.
            if (extraInfo == null || ignored) {
                logName = ApmCore.buildFileName(
                        timestamp,
                        isLaunchCrash ? CrashType.LAUNCH : CrashType.JAVA,
                        isOom,
                        true);

                File oldCrashDir = new File(
                        StoragePaths.getCrashDir(ApmCore.getContext()),
                        logName);

                logFile.renameTo(oldCrashDir);
                crashFile = new File(oldCrashDir, decrypt_string.decrypt(new int[]{39048, 228, 231, 239, 205, 254, 237, 230, 252, 219, 252, 233, 235, 227}));
            }

            CrashFileManager.initNativeFiles();
            CrashUploader.getInstance().scheduleDelayed();

            // OOM callbacks run here only when the runtime check passes; otherwise the finally
            // block calls them for crashes that are not ignored.
            runtimeReady = checkRuntimeReady();
            if (oomConfirmed && runtimeReady) {
                notifyOomCallbacks(thread, throwable, isLaunchCrash, timestamp);
            }

            if (CrashFlags.isSet(1)) {
                handledFiles.clear();
            }

            Logger2.logInfo(decrypt_string.decrypt(new int[]{62007, 108, 66, 89, 84, 86, 66, 80, 95, 67, 114, 79, 84, 82, 71, 67, 94, 88, 89, 106, 23, 94, 68, 123, 86, 66, 89, 84, 95, 116, 69, 86, 68, 95, 10})
                    + isLaunchCrash);
            ApmManager.getInstance().onCrash(isLaunchCrash ? CrashType.LAUNCH : CrashType.JAVA, timestamp, logName);

            // A missing or throwing filter counts as passing.
            boolean passesFilter = passesJavaFilter(thread, throwable);
            // crashListener is used only for launch-window crashes it accepts; every other case
            // that passes the filter falls through to secondaryListener.
            if (passesFilter && crashListener != null && isLaunchCrash && crashListener.canHandle(throwable)) {
                crashListener.onCrash(timestamp, thread, throwable, logName, crashFile, digest, ignored);
                Logger2.logInfo(decrypt_string.decrypt(new int[]{5789, 198, 232, 243, 254, 252, 232, 250, 245, 233, 216, 229, 254, 248, 237, 233, 244, 242, 243, 192, 189, 240, 209, 252, 232, 243, 254, 245, 222, 239, 252, 238, 245, 217, 244, 238, 237, 242, 238, 248, 239, 189})
                        + throwable.toString());
            } else if (passesFilter && secondaryListener != null && secondaryListener.canHandle(throwable)) {
                secondaryListener.onCrash(timestamp, thread, throwable, logName, crashFile, digest, ignored);
                Logger2.logInfo(decrypt_string.decrypt(new int[]{42072, 3, 45, 54, 59, 57, 45, 63, 48, 44, 29, 32, 59, 61, 40, 44, 49, 55, 54, 5, 120, 53, 20, 57, 45, 54, 59, 48, 27, 42, 57, 43, 48, 28, 49, 43, 40, 55, 43, 61, 42, 120})
                        + throwable.toString());
            }
        } catch (Throwable t) {
            // Errors during handling are logged only when they are not caused by out-of-memory.
            if (!StackTraceUtils.hasOutOfMemoryCause(t)) {
                Logger2.logErrorThrowable(t);
            }
        } finally {
            // Returning from finally means the ignored path never chains to the default handler;
            // it restores both counters and resumes through dispatchAfterCrash instead.
            if (ignored) {
                synchronized (this) {
                    pendingCount--;
                    nestedDepth--;
                }
                return dispatchAfterCrash(throwable, thread);
            }
            try {
                if (oomConfirmed && !runtimeReady) {
                    notifyOomCallbacks(thread, throwable, isLaunchCrash, timestamp);
                }
                // Order matters: wait for uploads first, then for other crashing threads, and only
                // then hand over to the previous handler.
                waitForUploadReady();
                waitForPendingCrashes();
                chainToDefaultHandler(thread, throwable);
            } catch (Throwable tx) {
            }
        }
        return null;
    }

    /**
     * Adapters also receive extraInfo. An exception from one callback is logged, and the remaining
     * callbacks still run.
     */
    private void notifyOomCallbacks(Thread thread, Throwable throwable, boolean isLaunchCrash, long timestamp) {
        List<IOOMCallback> oomCallbacks = CallbackRegistry.getInstance().getOomCallbacks();
        CrashType type = isLaunchCrash ? CrashType.LAUNCH : CrashType.JAVA;
        for (IOOMCallback oomCallback : oomCallbacks) {
            try {
                if (oomCallback instanceof CrashCallbackAdapter) {
                    ((CrashCallbackAdapter) oomCallback).onCrash(type, throwable, thread, timestamp, extraInfo);
                } else {
                    oomCallback.onCrash(type, throwable, thread, timestamp);
                }
            } catch (Throwable ignored) {
                Logger2.logWarnThrowable(ignored);
            }
        }
    }

    public static boolean isInLaunchWindow(long timestamp) {
        return LaunchCrashChecker.isLaunchCrash(timestamp);
    }

    public static boolean isHandlingCrash() {
        return handlingCrash;
    }

    /**
     * True only on a thread marked as re-entered by handleCrash; any other thread reads null and
     * gets false.
     */
    public static boolean isInCrashHandler() {
        Boolean state = crashReentry.get();
        return state != null && state;
    }

    private boolean passesJavaFilter(Thread thread, Throwable throwable) {
        ICrashFilter crashFilter = ApmCore.getConfig().getCrashFilter();
        if (crashFilter != null) {
            try {
                return crashFilter.onJavaCrashFilter(throwable, thread);
            } catch (Throwable ignored) {
            }
        }
        return true;
    }

    /**
     * Returns the first throwable thrown by a hook's onIgnored, and stops calling hooks if reading
     * the list fails. On the main thread it restarts Looper.loop so message processing continues;
     * a throwable escaping the loop is returned as the next crash to handle.
     */
    private static Throwable dispatchAfterCrash(final Throwable throwable, final Thread thread) {
        for (int i = 0; i < javaCallbacks.size(); i++) {
            try {
                JavaCrashCallback javaCallback = javaCallbacks.get(i);
                try {
                    javaCallback.onIgnored(throwable, thread);
                } catch (Throwable error) {
                    return error;
                }
            } catch (Throwable error2) {
                break;
            }
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            try {
                Looper.loop();
            } catch (Throwable error3) {
                return error3;
            }
        }
        return null;
    }

    /**
     * Null input is ignored. On a TaskExecutor thread it builds an entity for the throwable, sets
     * one field to 1 and runs it through the collector. The result is saved only when the
     * collector returns non-null, and every failure is swallowed.
     */
    public static void postException(final Throwable throwable) {
        if (throwable == null) {
            return;
        }

        try {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        CrashEntity entity = CrashEntity.create(
                                System.currentTimeMillis(),
                                ApmCore.getContext(),
                                null, throwable);
                        entity.put(decrypt_string.decrypt(new int[]{23792, 133, 131, 149, 130, 148, 149, 150, 153, 158, 149}), 1);
                        CrashEntity dbEntity = CollectorManager
                                .getInstance()
                                .collect(
                                        CrashType.CUSTOM_JAVA,
                                        entity
                                );
                        if (dbEntity != null) {
                            LogWriter.getInstance().saveAsync(dbEntity.getJson());
                        }
                    } catch (Throwable ignored) {
                    }
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same flow as postException, but the entity holds only the message and the field set to 1.
     */
    public static void postMessage(final String message) {
        if (message == null) {
            return;
        }

        try {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        CrashEntity dbEntity = new CrashEntity();
                        dbEntity.put(decrypt_string.decrypt(new int[]{43867, 63, 58, 47, 58}), message);
                        dbEntity.put(decrypt_string.decrypt(new int[]{57150, 75, 77, 91, 76, 90, 91, 88, 87, 80, 91}), 1);

                        CrashEntity collected = CollectorManager
                                .getInstance()
                                .collect(CrashType.CUSTOM_JAVA, dbEntity);
                        if (collected != null) {
                            LogWriter.getInstance().saveAsync(collected.getJson());
                        }
                    } catch (Throwable ignored) {
                    }
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Lazily created; the first call installs the handler.
     */
    public static JavaCrashHandler getInstance() {
        if (instance == null) {
            instance = new JavaCrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Throwable current = throwable;
        do {
            current = handleCrash(thread, current);
        } while (current != null);
    }

    private void chainToDefaultHandler(Thread thread, Throwable throwable) {
        // Skips forwarding to itself, which would recurse; flag 512 suppresses chaining entirely.
        if (defaultHandler != null && defaultHandler != this) {
            if (CrashFlags.isSet(512)) return;
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private void installHandler() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Calling this again keeps the original previous handler, because an existing installation
        // is detected and skipped.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * Removes this crash from pendingCount, then polls every 50 ms for up to 10000 ms. For
     * example, with two threads crashing, the first to arrive waits until the second also reaches
     * this point.
     */
    private void waitForPendingCrashes() {
        synchronized (this) {
            pendingCount--;
        }
        long startTime = SystemClock.uptimeMillis();
        while (pendingCount != 0 && SystemClock.uptimeMillis() - startTime < 10000L) {
            SystemClock.sleep(50L);
        }
    }

    /**
     * Returns at once when both the crash and report directories are empty; otherwise polls
     * UploadState every 500 ms for up to 10 seconds.
     */
    private void waitForUploadReady() {
        File crashDir = StoragePaths.getCrashDir(ApmCore.getContext());
        File crashExtra = StoragePaths.getReportDir(ApmCore.getContext());
        if (CrashFileUtils.isDirectoryEmpty(crashDir) && CrashFileUtils.isDirectoryEmpty(crashExtra)) {
            return;
        }
        long startTime = SystemClock.uptimeMillis();
        while (!UploadState.isReady() && SystemClock.uptimeMillis() - startTime < 10000L) {
            try {
                SystemClock.sleep(500L);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * True only when RuntimeChecker returns exactly 1 for the two queried names.
     */
    private boolean checkRuntimeReady() {
        return RuntimeChecker.query(new String[]{
                decrypt_string.decrypt(new int[]{53911, 242, 239, 244, 242, 231, 227, 254, 248, 249, 200, 250, 248, 243, 226, 251, 242, 228}),
                decrypt_string.decrypt(new int[]{3870, 113, 113, 115, 65, 125, 127, 114, 114, 124, 127, 125, 117})
        }) == 1;
    }

    /**
     * Used only for crashes inside the launch window.
     */
    public void setCrashListener(CrashCallback listener) {
        crashListener = listener;
    }

    /**
     * The host's hooks, asked first for each uncaught Java crash.
     */
    public static void addJavaCrashCallback(JavaCrashCallback callback) {
        javaCallbacks.add(callback);
    }

    /**
     * Marker names act as a set that records presence only; hasMarker queries it.
     */
    public void addMarker(String markerName) {
        markers.put(markerName, new Object());
    }

    /**
     * Chooses the launch or Java callback list. For each callback it records the elapsed
     * milliseconds in dbEntity under a prefix plus the callback's class name, using a different
     * prefix when the callback throws, so failed callbacks are timed too. Adapters also receive
     * the extraInfo from the last handleCrash.
     */
    public void notifyCrashCallbacks(Thread thread, Throwable throwable, boolean isLaunchCrash, CrashEntity dbEntity) {
        List<ICrashCallback> callbacks;
        CrashType crashType;
        if (isLaunchCrash) {
            callbacks = CallbackRegistry.getInstance().getLaunchCrashCallbacks();
            crashType = CrashType.LAUNCH;
        } else {
            callbacks = CallbackRegistry.getInstance().getJavaCrashCallbacks();
            crashType = CrashType.JAVA;
        }
        for (ICrashCallback callback : callbacks) {
            long callbackStart = SystemClock.uptimeMillis();
            try {
                if (callback instanceof CrashCallbackAdapter) {
                    ((CrashCallbackAdapter) callback).onCrash(
                            crashType,
                            StackTraceUtils.getStackTraceString(throwable),
                            thread,
                            extraInfo);
                } else {
                    callback.onCrash(
                            crashType,
                            StackTraceUtils.getStackTraceString(throwable),
                            thread);
                }
                dbEntity.addExtra(
                        decrypt_string.decrypt(new int[]{35130, 89, 91, 86, 86, 88, 91, 89, 81, 101, 89, 85, 73, 78, 101}) + callback.getClass().getName(),
                        String.valueOf(SystemClock.uptimeMillis() - callbackStart)
                );
            } catch (Throwable ignored) {
                Logger2.logWarnThrowable(ignored);
                dbEntity.addExtra(
                        decrypt_string.decrypt(new int[]{51532, 47, 45, 32, 32, 46, 45, 47, 39, 19, 41, 62, 62, 19}) + callback.getClass().getName(),
                        String.valueOf(SystemClock.uptimeMillis() - callbackStart)
                );
            }
        }
    }

    /**
     * Fallback listener, used when crashListener does not handle the crash.
     */
    public void setSecondaryListener(CrashCallback listener) {
        secondaryListener = listener;
    }

    public boolean hasMarker(String markerName) {
        return markers.containsKey(markerName);
    }
}
