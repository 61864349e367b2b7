/*
 * Produces at most one ANR report per five seconds of uptime, drawn from one of two sources.
 * getAnrInfo first asks MemoryInfoCollector for an error state belonging to this process and
 * formats it. Failing that, it takes the trace text that the FileObserver started by
 * watchTraceFile last parsed. The static fields carry state between calls: throttle time, last
 * reported state for duplicate suppression, the pending trace shared with the observer thread
 * under the class lock, and a flag telling which source produced the last report.
 */
package com.ralnevan.insight.anr;

import android.app.ActivityManager;
import android.content.Context;
import android.os.FileObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.TraceCallback;
import com.ralnevan.insight.util.CrashFlags;
import com.ralnevan.insight.util.MemoryInfoCollector;
import com.ralnevan.insight.util.StackTraceUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AnrMonitor {

    /**
     * Uptime in milliseconds of the last returned report; the initial -1 lets the first call pass
     * the throttle for any uptime of at least 4999 ms.
     */
    private static long lastDumpTime = -1;
    /**
     * Last error state reported for this process; an identical later state is suppressed until
     * reset() clears it.
     */
    private static ActivityManager.ProcessErrorStateInfo lastErrorState;

    /**
     * Held statically so a new watch can stop the old one, and so the observer stays referenced
     * while watching.
     */
    private static FileObserver traceObserver;

    static String getAnrInfo(final Context context, int retryCount) {
        // Bit 256 of CrashFlags short-circuits everything, returning a fixed string without
        // touching the throttle or the pending trace.
        if (CrashFlags.isSet(256)) {
            recovered = false;
            return decrypt_string.decrypt(new int[]{15305, 157, 140, 154, 157, 150, 136, 135, 155, 150, 128, 135, 143, 134
            });
        }

        // At most one report every 5 seconds
        if (SystemClock.uptimeMillis() - lastDumpTime < 5 * 1000) {
            // Example: with lastDumpTime 10000 and uptime 13000 the difference is 3000, so null is
            // returned; at 15000 the difference is 5000 and the check passes.
            return null;
        }
        try {
            // Only an error state whose pid is this process counts; a null result, another pid or
            // a thrown exception falls through to the pending trace.
            ActivityManager.ProcessErrorStateInfo latestErrorState = MemoryInfoCollector.findAnrErrorState(context, retryCount);
            if (latestErrorState != null && android.os.Process.myPid() == latestErrorState.pid) {
                if (lastErrorState != null && AnrInfoFormatter.isSameErrorState(lastErrorState, latestErrorState)) {
                    // Repeating the same state returns null without consuming pendingTrace or
                    // updating lastDumpTime.
                    return null;
                }
                lastErrorState = latestErrorState;
                // A fresh error state takes priority over any parsed trace file, so the pending
                // trace is discarded.
                pendingTrace = null;
                lastDumpTime = SystemClock.uptimeMillis();
                recovered = false;
                return AnrInfoFormatter.describeErrorState(latestErrorState);
            }
        } catch (Throwable ignored) {
        }
        String trace;
        // Reading and clearing under the same lock the observer writes under hands out each parsed
        // trace at most once.
        synchronized (AnrMonitor.class) {
            trace = pendingTrace;
            pendingTrace = null;
        }
        if (trace != null) {
            // recovered becomes true only when the report came from a trace file rather than an
            // error state.
            recovered = true;
            lastDumpTime = SystemClock.uptimeMillis();
            return trace;
        }
        return null;
    }

    public static JSONObject buildStackJson(boolean isANR) {
        try {
            // Holds a constant 1 under one key and the main looper thread's current stack,
            // formatted by StackTraceUtils, under another.
            JSONObject stackJson = new JSONObject();
            stackJson.put(decrypt_string.decrypt(new int[]{44224, 180, 168, 178, 165, 161, 164, 159, 174, 181, 173, 162, 165, 178
            }), 1);
            stackJson.put(decrypt_string.decrypt(new int[]{63289, 84, 88, 80, 87, 106, 77, 88, 90, 82, 127, 75, 86, 84, 109, 75, 88, 90, 92
            }), StackTraceUtils.formatStackTrace(Looper.getMainLooper().getThread().getStackTrace()));

            return stackJson;
        } catch (Throwable e) {
            ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{42311, 9, 23, 19, 15, 24, 4, 6, 19, 4, 15
            }), e);
        }

        // Null means building failed and the error has already been logged.
        return null;
    }

    private static volatile String pendingTrace;

    public static void watchTraceFile(final String path, final TraceCallback callback) {
        // Only one observer is kept; stopping the previous one means events from an older path no
        // longer update pendingTrace.
        if (traceObserver != null) {
            traceObserver.stopWatching();
        }
        // Fires when a file under path is closed after writing or moved in.
        traceObserver = new FileObserver(path, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO) {
            @Override
            public void onEvent(int event, String fileName) {
                if (TextUtils.isEmpty(fileName)) {
                    return;
                }

                try {
                    // The parsed result, even null, replaces any earlier pending trace, so only
                    // the newest file's result is kept.
                    String parsed = callback.parseTrace(path, fileName);
                    synchronized (AnrMonitor.class) {
                        pendingTrace = parsed;
                    }
                } catch (Throwable e) {
                    ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{18881, 143, 145, 149, 137, 158, 130, 128, 149, 130, 137}), e);
                }
            }
        };
        traceObserver.startWatching();
    }


    private static boolean recovered;

    /**
     * Tells whether the last report from getAnrInfo came from a trace file; a report from an error
     * state or from the crash-flag path sets it false.
     */
    public static boolean isRecovered() {
        return recovered;
    }

    public static void reset() {
        // Only the duplicate check is cleared; lastDumpTime stays, so the five-second throttle
        // still applies.
        lastErrorState = null;
    }


}
