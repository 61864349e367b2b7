/*
 * Collects parameter strings for selected event names into a shared bounded queue and builds
 * throttled statistics reports from it. All state is static: the primary, extra and blocked name
 * lists and the queue size come from AccountManager string settings, and each loader and initQueue
 * recomputes an enabled flag from configuration. Callers are expected to run initQueue and the
 * name loaders before offer, because offer quietly drops events while the queue is null or the
 * name lists are empty. The reset, flush and resetNames methods clear lists, optionally trigger a
 * report with status 2, 0 or 1, and may empty the queue.
 */
package com.vivo.unionsdk.cache2;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class EventCache {

    /**
     * Names whose events are queued; an empty list makes offerPrimary skip everything.
     * Copy-on-write lists let offer read while loaders clear and refill them.
     */
    private static final List<String> eventNames = new CopyOnWriteArrayList<String>();
    private static final List<String> eventNamesExtra = new CopyOnWriteArrayList<String>();
    /**
     * Names that offer rejects before either name list is consulted; cleared by reset, flush and
     * resetNames and reloaded by the next loader that finds it empty.
     */
    private static final List<String> blockedNames = new CopyOnWriteArrayList<String>();
    /**
     * Null until initQueue runs; while it is null, offered events are discarded and reportStats
     * returns without doing anything.
     */
    private static BoundedQueue<String> eventQueue = null;
    /**
     * Per-day report counter, loaded from AccountManager on the first report in the process and
     * saved back after each counted report.
     */
    private static DailyCounter throttle;
    /**
     * Starts true; refreshEnabled overwrites it from configuration, and offer turns it off after
     * any exception.
     */
    private static final AtomicBoolean enabled = new AtomicBoolean(true);

    private static int readQueueSize(Context context) {
        // Any failure, such as a non-numeric setting making parseInt throw, falls back to a
        // capacity of 200.
        try {
            AccountManager accountManager = AccountManager.getInstance(context);
            String maxSizeKey = decrypt_string.decrypt(new int[]{
                54847, 83, 80, 88, 115, 86, 82, 86, 75, 113,
                74, 82, 93, 90, 77
            });
            String defaultSize = decrypt_string.decrypt(new int[]{
                56857, 43, 41, 41
            });
            String sizeStr = accountManager.getString(maxSizeKey, defaultSize);
            return Integer.parseInt(sizeStr);
        } catch (Throwable e) {
            return 200;
        }
    }

    private static boolean isEnabledByConfig(Context context) {
        // Enabled only when the setting parses as true under Boolean.parseBoolean, which accepts
        // "true" in any letter case, and Helpers.isVivoMobile returns false; any exception
        // disables.
        try {
            AccountManager accountManager = AccountManager.getInstance(context);
            String enableKey = decrypt_string.decrypt(new int[]{
                4657, 93, 94, 86, 100, 65, 93, 94, 80, 85,
                98, 70, 88, 69, 82, 89
            });
            String defaultEnable = decrypt_string.decrypt(new int[]{
                37339, 175, 169, 174, 190
            });
            String enableStr = accountManager.getString(enableKey, defaultEnable);
            boolean cfgEnabled = Boolean.parseBoolean(enableStr);
            return cfgEnabled && !Helpers.isVivoMobile();
        } catch (Throwable e) {
            return false;
        }
    }

    private static void refreshEnabled(Context context) {
        boolean e = isEnabledByConfig(context);
        enabled.set(e);
    }

    /**
     * Has no try block of its own; every caller wraps it, so a failure here is swallowed by the
     * caller.
     */
    private static void loadBlockedNames(Context context) {
        blockedNames.clear();
        AccountManager accountManager = AccountManager.getInstance(context);
        String blockKey = decrypt_string.decrypt(new int[]{
            54186, 201, 197, 199, 199, 197, 196, 230, 197, 205,
            254, 203, 205, 217
        });
        String blockDefault = decrypt_string.decrypt(new int[]{
            12240, 133, 190, 185, 191, 190, 145, 179, 164, 185,
            166, 185, 164, 169, 252, 131, 180, 187, 153, 190,
            185, 164, 157, 177, 190, 177, 183, 181, 162, 252,
            147, 188, 185, 181, 190, 164, 156, 191, 177, 180,
            181, 162, 252, 147, 191, 191, 187, 185, 181, 131,
            184, 177, 162, 181, 157, 177, 190, 177, 183, 181,
            162, 252, 135, 181, 178, 157, 177, 190, 177, 183,
            181, 162, 252, 133, 190, 185, 191, 190, 157, 177,
            190, 177, 183, 181, 162, 252, 131, 180, 187,
            132, 191, 145, 160, 187, 153, 190, 166, 191, 187,
            181, 162
        });
        String blockStr = accountManager.getString(blockKey, blockDefault);
        String delimiterV2 = decrypt_string.decrypt(new int[]{ 34664, 68 });
        // String.split treats the delimiter as a regular expression and drops trailing empty
        // entries; an empty setting still yields one empty-string element, so the list becomes
        // non-empty and is not reloaded lazily.
        blockedNames.addAll(Arrays.asList(blockStr.split(delimiterV2)));
    }

    public static void loadEventNames(Context context) {
        try {
            refreshEnabled(context);
            // Returning before the clear keeps the previously loaded names while the feature is
            // disabled.
            if (!enabled.get()) return;

            eventNames.clear();
            AccountManager accountManager = AccountManager.getInstance(context);
            String eventKey = decrypt_string.decrypt(new int[]{
                55447, 251, 248, 240, 254, 249, 219, 248, 240,
                195, 246, 240, 228
            });
            String eventDefault = decrypt_string.decrypt(new int[]{
                16160, 119, 69, 66, 109, 65, 78, 65, 71, 69,
                82, 12, 119, 69, 66, 97, 67, 84, 73, 86,
                73, 84, 89, 12, 118, 73, 86, 79, 97, 67,
                67, 79, 85, 78, 84, 99, 65, 76, 76, 66,
                65, 67, 75, 119, 82, 65, 80
            });
            String eventStr = accountManager.getString(eventKey, eventDefault);
            String delimiter = decrypt_string.decrypt(new int[]{ 32165, 137 });
            // The list is cleared and refilled rather than merged, so names dropped from the
            // setting stop being queued.
            eventNames.addAll(Arrays.asList(eventStr.split(delimiter)));

            // Blocked names are loaded only when the list is empty, so an existing block list is
            // kept until reset, flush or resetNames clears it.
            if (blockedNames.size() == 0) {
                loadBlockedNames(context);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Only brings the enabled flag up to date and makes sure the block list is present; it loads
     * neither event-name list.
     */
    public static void prepare(Context context) {
        try {
            refreshEnabled(context);
            if (!enabled.get() || context == null) return;
            if (blockedNames.size() == 0) {
                loadBlockedNames(context);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Same pattern as loadEventNames for the second name list, but it also returns early when
     * context is null.
     */
    public static void loadExtraEventNames(Context context) {
        try {
            refreshEnabled(context);
            if (!enabled.get() || context == null) return;

            eventNamesExtra.clear();
            AccountManager accountManager = AccountManager.getInstance(context);
            String extraKey = decrypt_string.decrypt(new int[]{
                52491, 123, 106, 114, 71, 100, 108, 95, 106, 108, 120
            });
            String extraDefault = decrypt_string.decrypt(new int[]{
                29841, 198, 244, 243, 220, 240, 255, 240, 246, 244, 227,
                189, 198, 244, 243, 208, 242, 229, 248, 231, 248, 229, 232,
                189, 193, 240, 232, 220, 240, 255, 240, 246, 244, 227,
                189, 199, 248, 231, 254, 193, 240, 232, 210, 240, 253,
                253, 243, 240, 242, 250, 198, 227, 240, 225, 225, 244, 227
            });
            String extraStr = accountManager.getString(extraKey, extraDefault);
            String extraDelimiter = decrypt_string.decrypt(new int[]{ 37919, 51 });
            eventNamesExtra.addAll(Arrays.asList(extraStr.split(extraDelimiter)));

            if (blockedNames.size() == 0) {
                loadBlockedNames(context);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Replaces the queue with a fresh empty one sized from configuration, discarding anything
     * queued before; the queue is built even when the feature is disabled.
     */
    public static void initQueue(Context context) {
        try {
            refreshEnabled(context);
            int size = readQueueSize(context);
            eventQueue = new BoundedQueue<String>(size);
            if (blockedNames.size() == 0) {
                loadBlockedNames(context);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears the extra names and the block list regardless of the enabled flag, and reports with
     * status 2 before emptying the queue so the report still sees its contents.
     */
    public static void reset(boolean report, Context context) {
        try {
            eventNamesExtra.clear();
            blockedNames.clear();
            if (report) {
                sendReport(context, 2);
            }
            if (eventQueue != null) {
                eventQueue.clear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike reset, the queue is emptied only when a report is requested, and while disabled
     * nothing but the block list is touched.
     */
    public static void flush(boolean report, Context context) {
        try {
            blockedNames.clear();
            if (!enabled.get()) return;
            if (report) {
                sendReport(context, 0);
                if (eventQueue != null) {
                    eventQueue.clear();
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Clears the primary names and the block list even when disabled; while enabled it reports
     * with status 1 if asked and empties the queue in both cases.
     */
    public static void resetNames(boolean report, Context context) {
        try {
            eventNames.clear();
            blockedNames.clear();
            if (!enabled.get()) return;
            if (report) {
                sendReport(context, 1);
            }
            if (eventQueue != null) {
                eventQueue.clear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * An event named in both the primary and the extra list passes both checks in offer, so its
     * params are queued twice.
     */
    private static void offerPrimary(String eventName, String params) {
        if (eventNames.size() == 0) return;
        if (eventNames.contains(eventName) && eventQueue != null) {
            eventQueue.offer(params);
        }
    }

    private static void offerExtra(String eventName, String params) {
        if (eventNamesExtra.size() == 0) return;
        if (eventNamesExtra.contains(eventName) && eventQueue != null) {
            eventQueue.offer(params);
        }
    }

    /**
     * Allows at most five counted reports per window, and the window starts when a new counter is
     * created. For example, a counter at count 4 lets one more report through, and later calls
     * return early until the counter is more than 24 hours old.
     */
    private static void reportStats(Context context, int status) {
        HashMap<String, String> params;
        try {
            if (eventQueue == null) return;
            if (throttle == null) {
                // Read once per process; fromJson returns null for missing or malformed JSON, and
                // the next check turns that null into a fresh counter.
                throttle = DailyCounter.fromJson(AccountManager.getInstance(context).getDailyCounterJson());
            }
            // Start a new counting window once a day has passed
            if (throttle == null || System.currentTimeMillis() - throttle.timestamp > 24 * 60 * 60 * 1000) {
                // 86,400,000 ms is 24 hours; the fresh counter's timestamp marks the start of the
                // new window.
                throttle = new DailyCounter();
                throttle.timestamp = System.currentTimeMillis();
                throttle.count = 0;
            }
            if (throttle == null || throttle.count < 5) {
                params = new HashMap<String, String>();
            } else {
                return;
            }

            String keyCmd = decrypt_string.decrypt(new int[]{ 40932, 143, 129, 157 });
            String valCmd = decrypt_string.decrypt(new int[]{ 40148, 224, 231, 237 });
            params.put(keyCmd, valCmd);

            String keyEp = decrypt_string.decrypt(new int[]{ 14965, 25, 26, 18, 6, 42, 0, 5, 25, 26, 20, 17 });
            // The queue's toString comes from AbstractCollection and renders all queued params as
            // one bracketed, comma-separated string.
            params.put(keyEp, eventQueue.toString());

            String keyStatus = decrypt_string.decrypt(new int[]{
                51814, 10, 9, 1, 57, 21, 5, 3, 8, 3
            });
            params.put(keyStatus, String.valueOf(status));

            PayReporter.fillBaseParams(params, context);

            // The count is raised and saved only after the params are built, so a report that
            // throws earlier does not use up the daily budget.
            if (throttle != null) {
                throttle.count++;
                AccountManager.getInstance(context).saveDailyCounter(DailyCounter.toJson(throttle));
            }
        } catch (Throwable e) {
            // Any failure discards the queued params; eventQueue is non-null here because the null
            // case has already returned.
            eventQueue.clear();
        }
    }

    private static void sendReport(Context context, int status) {
        reportStats(context, status);
    }

    /**
     * Checks run in a fixed order: the enabled flag, then the block list, then both name lists, so
     * a blocked name is never queued even if a name list contains it.
     */
    public static void offer(String eventName, String params) {
        try {
            if (!enabled.get()) return;
            if (blockedNames.contains(eventName)) {
                return;
            }
            offerPrimary(eventName, params);
            offerExtra(eventName, params);
        } catch (Throwable e) {
            // The cache stays off after this until a later loader or initQueue call runs
            // refreshEnabled.
            enabled.set(false);
        }
    }

    /**
     * Timestamp is the window start in epoch milliseconds and count is the number of reports made
     * in that window; the JSON conversions return null instead of throwing.
     */
    private static class DailyCounter {
        public long timestamp;
        public int count;

        public static DailyCounter fromJson(String json) {
            if (TextUtils.isEmpty(json)) return null;
            DailyCounter counter = new DailyCounter();
            try {
                JSONObject obj = new JSONObject(json);
                // getLong and getInt throw when a key is missing or not numeric, which makes the
                // whole counter null rather than partly filled.
                counter.timestamp = obj.getLong(decrypt_string.decrypt(new int[]{ 33627, 63, 58, 34 }));
                counter.count = obj.getInt(decrypt_string.decrypt(new int[]{ 58000, 243, 255, 229, 254, 228 }));
            } catch (Exception e) {
                return null;
            }
            return counter;
        }

        public static String toJson(DailyCounter counter) {
            // A null counter gives a null string, and so does any JSON failure below.
            if (counter == null) return null;
            try {
                JSONObject obj = new JSONObject();
                obj.put(decrypt_string.decrypt(new int[]{ 12628, 48, 53, 45 }), counter.timestamp);
                obj.put(decrypt_string.decrypt(new int[]{ 50864, 211, 223, 197, 222, 196 }), counter.count);
                return obj.toString();
            } catch (Exception e) {
                return null;
            }
        }
    }
}
