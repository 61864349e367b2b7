/*
 * Turns throwables or raw stack arrays into event entities and hands them to collectors and the
 * upload queue. Each public entry point posts a task to the shared TaskExecutor, so building and
 * queuing happen off the caller's thread, and a failure to post is dropped. Throwable reports end
 * in doReportCrash, which formats the whole trace with StackTraceUtils; stack reports end in
 * reportStack, which formats frames from an offset through formatStack. Both attach the caller's
 * extra map as a JSON object, pass the entity to CollectorManager, enqueue it in EventQueue and
 * log a debug line.
 */
package com.ralnevan.insight.report2;

import android.text.TextUtils;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.entity.CrashEntityBuilder;
import com.ralnevan.insight.entity.EventEntity;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.runtime.collector.CollectorManager;
import com.ralnevan.insight.upload.EventQueue;
import com.ralnevan.insight.util.Logger2;
import com.ralnevan.insight.util.StackTraceUtils;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public final class CrashReporter {
    /**
     * Appends frames from offSet to the end, so earlier frames are dropped: a 5-frame array with
     * offSet 2 yields frames 2, 3 and 4. Returns null for a null or empty array, and an empty
     * string when offSet is at or past the length.
     */
    private static String formatStack(StackTraceElement[] stack, int offSet) {
        String st;
        if (stack != null && stack.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = offSet; i < stack.length; i++) {
                StackTraceUtils.appendFrame(stack[i], sb);
            }
            st = sb.toString();
        } else {
            st = null;
        }
        return st;
    }

    /**
     * The caller's crashSubType goes into doReportCrash's last parameter, named threadName.
     */
    public static void reportCrashAsync(final Object owner, final Throwable throwable, final String eventName, final boolean isEnsure, final Map<String, String> extraMap, final String crashType, final String crashSubType) {
        try {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    CrashReporter.doReportCrash(owner, throwable, eventName, isEnsure, extraMap, crashType, crashSubType);
                }
            });
        } catch (Throwable e) {

        }
    }

    public static void reportEnsure(Throwable throwable, final String eventName, boolean asyc) {
        // Supplies a fixed decoded string as the crash type.
        reportEnsureWithType(throwable, eventName, asyc, decrypt_string.decrypt(new int[]{47152, 83, 95, 66, 85, 111, 85, 72, 83, 85, 64, 68, 89, 95, 94, 111, 93, 95, 94, 89, 68, 95, 66}));
    }

    public static void reportEnsureWithType(Throwable throwable, final String eventName, boolean asyc, final String crashType) {
        // Passes no extra map, so the entity gets no extra JSON object.
        reportThrowableAsync(throwable, eventName, asyc, null, crashType);
    }

    public static void reportThrowableAsync(final Throwable throwable, final String eventName, final boolean isEnsure, final Map<String, String> extraMap, final String crashType) {
        try {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // No owner is passed, so the entity is queued with plain enqueueFor(null, ...)
                    // and gets no owner-built crash data.
                    CrashReporter.reportCrash(null, throwable, eventName, isEnsure, extraMap, crashType);
                }
            });
        } catch (Throwable e) {

        }
    }

    private static void putExtraMap(Map<String, String> extraMap, EventEntity entity) {
        try {
            final JSONObject json = new JSONObject();
            // A null map adds nothing; an empty map still adds an empty JSON object under the
            // decoded key.
            if (extraMap == null) {
                return;
            }
            for (String key : extraMap.keySet()) {
                json.put(key, extraMap.get(key));
            }
            entity.put(decrypt_string.decrypt(new int[]{60708, 71, 81, 87, 80, 75, 73}), json);
        } catch (Throwable e) {

        }
    }

    public static void reportStackAsync(final StackTraceElement[] stack, final int offset, final String eventName, final String crashType, final Map<String, String> extraMap) {
        try {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // The fixed decoded string fills reportStack's threadName parameter, and
                    // eventName becomes the tip.
                    CrashReporter.reportStack(stack, offset, eventName, crashType, decrypt_string.decrypt(new int[]{57134, 77, 65, 92, 75, 113, 75, 86, 77, 75, 94, 90, 71, 65, 64, 113, 67, 65, 64, 71, 90, 65, 92}), extraMap);
                }
            });
        } catch (Throwable e) {

        }
    }

    private static void reportCrash(Object owner, Throwable throwable, String eventName, boolean isEnsure,
                                    Map<String, String> extraMap, String crashType) {
        // Adds a fixed decoded string, and the caller's crashType lands in the last argument
        // position.
        doReportCrash(owner, throwable, eventName, isEnsure, extraMap, decrypt_string.decrypt(new int[]{25990, 195, 232, 245, 243, 244, 227, 200, 233, 242, 212, 227, 231, 229, 238, 206, 227, 244, 227}), crashType);
    }

    private static void reportStack(StackTraceElement[] stack, int offset, String tip, String crashType,
                                    String threadName, Map<String, String> extraMap) {
        if (stack == null) {
            return;
        }
        // Needs at least two frames from offset onward: length 3 with offset 1 continues, while
        // offset 2 returns.
        if (stack.length <= offset + 1) {
            return;
        }
        // This frame, not the first frame of the array, identifies where the event comes from.
        final StackTraceElement curStack = stack[offset];
        if (curStack == null) {
            return;
        }
        try {
            String st = formatStack(stack, offset);
            // A null or empty result means there are no frames to report, so nothing is queued.
            if (TextUtils.isEmpty(st)) {
                return;
            }

            // The entity is always marked as an ensure event here.
            EventEntity entity = EventEntity.create(curStack, st, tip, Thread.currentThread().getName(), true,
                    crashType, threadName);
            putExtraMap(extraMap, entity);
            CollectorManager.getInstance().collect(CrashType.ENSURE, entity);
            EventQueue.enqueue(entity);
            Logger2.logDebug(decrypt_string.decrypt(new int[]{64401, 202, 227, 244, 225, 254, 227, 229, 204, 177}) + tip);
        } catch (Throwable e) {
            Logger2.logWarnThrowable(e);
        }
    }

    private static void doReportCrash(Object owner, Throwable throwable, String eventName, boolean isEnsure,
                                      Map<String, String> extraMap, String crashType, String threadName) {
        if (throwable == null) {
            return;
        }

        StackTraceElement[] stack;
        try {
            // Reading the trace is guarded, and failures are logged and abandon the report.
            stack = throwable.getStackTrace();
        } catch (Throwable e) {
            Logger2.logWarnThrowable(e);
            return;
        }
        if (stack.length == 0) {
            return;
        }
        // The top frame anchors the entity; a null entry stops the report rather than creating an
        // entity without a location.
        final StackTraceElement curStack = stack[0];
        if (curStack == null) {
            return;
        }

        try {
            String st = StackTraceUtils.getStackTraceString(throwable);
            if (TextUtils.isEmpty(st)) {
                return;
            }

            EventEntity entity = EventEntity.create(curStack, st, eventName, Thread.currentThread().getName(),
                    isEnsure, crashType, threadName);
            if (owner != null) {
                // Only reports tied to an owner get the extra crash data built from the owner, the
                // throwable and its frames.
                entity.put(decrypt_string.decrypt(new int[]{27858, 183, 170, 177, 183, 162, 166, 187, 189, 188, 141, 190, 187, 188, 183, 141, 188, 167, 191}), (Object) CrashEntityBuilder.build(owner, throwable, stack));
            }
            putExtraMap(extraMap, entity);
            // Collectors get the entity under CrashType.ENSURE whatever isEnsure is, and this
            // happens before it is queued, so what they add can go with it.
            CollectorManager.getInstance().collect(CrashType.ENSURE, entity);
            // Queues the entity for its owner, while stack reports use plain enqueue.
            EventQueue.enqueueFor(owner, entity);
            Logger2.logDebug(decrypt_string.decrypt(new int[]{62659, 152, 177, 166, 179, 172, 177, 183, 134, 187, 160, 166, 179, 183, 170, 172, 173, 158, 227}) + eventName);
        } catch (Throwable e) {
            Logger2.logWarnThrowable(e);
        }
    }
}
