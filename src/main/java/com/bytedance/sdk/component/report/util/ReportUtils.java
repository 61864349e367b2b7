/*
 * Reads fields out of the JSON payloads of cached report items, writes tracking data back into
 * those payloads, updates shared statistics counters and formats debug log lines about single
 * items and whole batches. The shared state is a set of bounded string histories, a per-key call
 * counter and a request id sequence, and every change to the histories or the counter holds the
 * class monitor. A typical trace path runs processEvents into logNestedEvent, which adds to the
 * error history; recordCostStats then calls ensureSessionInfo, which joins that history into an
 * item that has no trace snapshot yet. The logging methods build their text from the same readers:
 * getTag, getExtra, getValue, getElapsedTime, getRetryCount, getRedirectUrl and getTypeLabel.
 */
package com.bytedance.sdk.component.report.util;

import android.text.TextUtils;

import com.bytedance.sdk.component.network.cache.ComponentRegistry;
import com.bytedance.sdk.component.event.dispatch.CacheResult;
import com.bytedance.sdk.component.eventlog.api.CacheItem;
import com.bytedance.sdk.component.network.cache.source.CacheSource;
import com.bytedance.sdk.component.event.api.LogSettings;
import com.bytedance.sdk.component.eventlog.api.RequestContext;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for inspecting cached report items, attaching tracking data to them and writing debug logs.
 */
public class ReportUtils {
    // Bounded histories (at most 10 entries each), joined into strings when attached to items.
    private static final LinkedList<String> recentEvents = new LinkedList<>();
    private static final LinkedList<String> recentLogs = new LinkedList<>();
    private static final LinkedList<String> recentTraces = new LinkedList<>();
    /**
     * Filled only by addRecentError, which logNestedEvent calls, and read only by
     * joinRecentErrors; reading does not clear it, so the same errors can be copied into many
     * items.
     */
    private static final LinkedList<String> recentErrors = new LinkedList<>();
    /**
     * Touched only by incrementCount; no code here removes a key, so each distinct key stays until
     * the process ends.
     */
    private static final Map<String, Integer> callCounts = new HashMap();
    /**
     * Holds a fixed initial text until buildStatusJson replaces it with the latest status JSON, or
     * with a fixed fallback text when building fails.
     */
    private static String lastStatus = decrypt_string.decrypt(new int[]{26428, 73, 76, 80, 83, 93, 88, 99, 85, 82, 85, 72});
    /**
     * Counts every buildStatusJson call since the class loaded; nothing resets it.
     */
    private static int totalCalls = 0;
    /**
     * Counts only the buildStatusJson calls whose success flag was true, so successCalls is never
     * larger than totalCalls.
     */
    private static int successCalls = 0;
    /**
     * Starts at 0 and attachRequestInfo uses incrementAndGet, so the first batch gets id 1, the
     * second id 2, and so on.
     */
    private static AtomicLong requestIdSeq = new AtomicLong();

    public static boolean isValid(String tag) {
        return false;
    }

    /**
     * Returns the new count for the key, so three calls with the same key return 1, 2 and 3. A
     * null or empty key returns 0 and records nothing. The method holds the class monitor, the
     * same lock that guards the histories.
     */
    public static synchronized int incrementCount(String key) {
        int count;
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        Map<String, Integer> map = callCounts;
        Integer c = map.get(key);
        if (c == null) {
            count = 1;
            map.put(key, 1);
        } else {
            int count2 = c.intValue();
            count = count2 + 1;
            map.put(key, Integer.valueOf(count));
        }
        return count;
    }

    /**
     * Adds the tag to the event history and returns the whole history joined, with a constant
     * separator written after each entry, the last one included. The lock covers both the add and
     * the join, so the returned string matches the list as it was right after this call.
     */
    public static String appendRecentEvent(String tag) {
        String sb;
        synchronized (ReportUtils.class) {
            LinkedList<String> linkedList = recentEvents;
            // Below 10 entries the tag is appended; at 10 the oldest is dropped first, so the list
            // stays at 10. For example, an 11th tag evicts the 1st and the join then runs from the
            // 2nd to the 11th.
            if (linkedList.size() < 10) {
                linkedList.add(tag);
            } else {
                linkedList.removeFirst();
                linkedList.add(tag);
            }
            StringBuilder buf = new StringBuilder();
            Iterator<String> it = linkedList.iterator();
            while (it.hasNext()) {
                String entry = it.next();
                buf.append(entry).append(decrypt_string.decrypt(new int[]{9091, 175}));
            }
            sb = buf.toString();
        }
        return sb;
    }

    /**
     * Same bounded append-and-join as appendRecentEvent, applied to the log history.
     * updateSessionInfo calls it only when an item has no log snapshot yet.
     */
    private static String appendRecentLog(String tag) {
        String sb;
        synchronized (ReportUtils.class) {
            LinkedList<String> linkedList = recentLogs;
            if (linkedList.size() < 10) {
                linkedList.add(tag);
            } else {
                linkedList.removeFirst();
                linkedList.add(tag);
            }
            StringBuilder buf = new StringBuilder();
            Iterator<String> it = linkedList.iterator();
            while (it.hasNext()) {
                String entry = it.next();
                buf.append(entry).append(decrypt_string.decrypt(new int[]{30551, 123}));
            }
            sb = buf.toString();
        }
        return sb;
    }

    /**
     * Same bounded append-and-join, applied to the trace history. ensureSessionInfo calls it only
     * when an item lacks a trace snapshot, so each such item pushes its tag once.
     */
    private static String appendRecentTrace(String tag) {
        String sb;
        synchronized (ReportUtils.class) {
            LinkedList<String> linkedList = recentTraces;
            if (linkedList.size() < 10) {
                linkedList.add(tag);
            } else {
                linkedList.removeFirst();
                linkedList.add(tag);
            }
            StringBuilder buf = new StringBuilder();
            Iterator<String> it = linkedList.iterator();
            while (it.hasNext()) {
                String entry = it.next();
                buf.append(entry).append(decrypt_string.decrypt(new int[]{12465, 157}));
            }
            sb = buf.toString();
        }
        return sb;
    }

    /**
     * Joins the error history without changing it. An empty history gives an empty string. The
     * join runs under the class lock so that addRecentError cannot change the list while it is
     * being iterated.
     */
    private static String joinRecentErrors() {
        String sb;
        synchronized (ReportUtils.class) {
            StringBuilder buf = new StringBuilder();
            Iterator<String> it = recentErrors.iterator();
            while (it.hasNext()) {
                String entry = it.next();
                buf.append(entry).append(decrypt_string.decrypt(new int[]{36885, 57}));
            }
            sb = buf.toString();
        }
        return sb;
    }

    /**
     * Keeps the error history at no more than 10 entries by dropping the oldest first, the same
     * rule the other histories follow.
     */
    private static synchronized void addRecentError(String error) {
        LinkedList<String> linkedList = recentErrors;
        if (linkedList.size() < 10) {
            linkedList.add(error);
        } else {
            linkedList.removeFirst();
            linkedList.add(error);
        }
    }

    /**
     * True when the context's name equals either of the two constants tested by isPrimaryType and
     * isTertiaryType.
     */
    public static boolean isPrimaryOrTertiaryType(RequestContext ctx) {
        return isPrimaryType(ctx) || isTertiaryType(ctx);
    }

    /**
     * Each of the four type checks compares the context's name with its own fixed constant and
     * returns false for a null context.
     */
    public static boolean isPrimaryType(RequestContext ctx) {
        return ctx != null && TextUtils.equals(ctx.getName(), decrypt_string.decrypt(new int[]{19741, 126, 110, 119}));
    }

    public static boolean isSecondaryType(RequestContext ctx) {
        return ctx != null && TextUtils.equals(ctx.getName(), decrypt_string.decrypt(new int[]{39421, 158, 142, 151, 162, 144, 152, 153, 148, 156, 137, 148, 146, 147}));
    }

    public static boolean isTertiaryType(RequestContext ctx) {
        return ctx != null && TextUtils.equals(ctx.getName(), decrypt_string.decrypt(new int[]{36530, 194, 211, 220, 213, 222, 215}));
    }

    public static boolean isQuaternaryType(RequestContext ctx) {
        return ctx != null && TextUtils.equals(ctx.getName(), decrypt_string.decrypt(new int[]{6060, 220, 203, 192, 243, 193, 201, 200, 197, 205, 216, 197, 195, 194}));
    }

    /**
     * Returns null for a null item, an item without JSON, or a secondary or quaternary context.
     * Otherwise it reads one key when the subtype is 3 and another key for any other subtype.
     * optString returns an empty string, not null, for a missing key. A null context passes both
     * type checks, so its JSON is still read.
     */
    public static String getTag(CacheItem cacheItem, RequestContext ctx) {
        if (cacheItem == null || cacheItem.getJson() == null) {
            return null;
        }
        if (!isSecondaryType(ctx)) {
            if (!isQuaternaryType(ctx)) {
                if (cacheItem.getSubType() == 3) {
                    return cacheItem.getJson().optString(decrypt_string.decrypt(new int[]{8603, 254, 237, 254, 245, 239}));
                }
                return cacheItem.getJson().optString(decrypt_string.decrypt(new int[]{51103, 243, 254, 253, 250, 243}));
            }
        }
        return null;
    }

    /**
     * True when both lists are non-empty, of equal size and every item of the first list has a match in the second.
     */
    public static boolean sameEvents(List<CacheItem> reportItems, List<CacheItem> cacheItems, RequestContext ctx) {
        if (reportItems == null || cacheItems == null) {
            return false;
        }
        try {
            int reportSize = reportItems.size();
            int cacheLength = cacheItems.size();
            // Sizes must match because containsEvent only checks that each report item has some
            // match in the cache list. Duplicates are not counted: report [A, A] against cache [A,
            // B] returns true, because both As match the single A.
            if (reportSize == 0 || cacheLength == 0 || reportSize != cacheLength) {
                return false;
            }
            for (CacheItem reportItem : reportItems) {
                if (!containsEvent(cacheItems, reportItem)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            CacheLog.e(decrypt_string.decrypt(new int[]{3556}) + e.getMessage(), ctx);
            return false;
        }
    }

    private static boolean containsEvent(List<CacheItem> list, CacheItem event) {
        for (CacheItem cacheItem : list) {
            boolean sameEvent = isSameEvent(cacheItem, event);
            if (sameEvent) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two items match only when category, type and event id all agree and both ids are non-empty.
     * An item with an empty id matches nothing, not even itself.
     */
    private static boolean isSameEvent(CacheItem a, CacheItem b) {
        if (a != null && b != null) {
            if (a.getCategory() != b.getCategory()) {
                return false;
            }
            if (a.getType() != b.getType()) {
                return false;
            }
            String seqA = a.getEventId();
            String seqB = b.getEventId();
            if (!TextUtils.isEmpty(seqA) && !TextUtils.isEmpty(seqB)) {
                return TextUtils.equals(seqA, seqB);
            }
            return false;
        }
        return false;
    }

    /**
     * Uses the same null checks and context exclusions as getTag. A missing key gives an empty
     * string, which getDisplayKey treats as absent.
     */
    public static String getExtra(CacheItem cacheItem, RequestContext ctx) {
        if (cacheItem == null || cacheItem.getJson() == null || isSecondaryType(ctx) || isQuaternaryType(ctx)) {
            return null;
        }
        return cacheItem.getJson().optString(decrypt_string.decrypt(new int[]{39010, 22, 27, 18, 7}));
    }

    /**
     * Prefers the tag, written after one constant prefix. When the tag is empty it falls back to
     * the extra value after a different prefix, and returns null when both are empty. getExtra
     * runs twice, but both calls read the same JSON.
     */
    public static String getDisplayKey(CacheItem cacheItem, RequestContext ctx) {
        String tag = getTag(cacheItem, ctx);
        if (TextUtils.isEmpty(tag)) {
            if (TextUtils.isEmpty(getExtra(cacheItem, ctx))) {
                return null;
            }
            return decrypt_string.decrypt(new int[]{4669, 73, 68, 77, 88, 7}) + getExtra(cacheItem, ctx);
        }
        return decrypt_string.decrypt(new int[]{60196, 72, 69, 70, 65, 72, 30}) + tag;
    }

    public static int getValue(CacheItem cacheItem, RequestContext ctx) {
        // Only type 1 items hold this value; every other type, a null item or missing JSON gives
        // -1.
        if (cacheItem == null || cacheItem.getJson() == null || cacheItem.getType() != 1) {
            return -1;
        }
        // The field holds JSON encoded as a string. A missing field gives an empty string, which
        // fails to parse and so yields -1 through the catch. A parsed object that lacks the inner
        // key yields 0 from optInt.
        String content = cacheItem.getJson().optString(decrypt_string.decrypt(new int[]{55439, 234, 249, 234, 225, 251, 208, 234, 247, 251, 253, 238}));
        try {
            JSONObject json = new JSONObject(content);
            return json.optInt(decrypt_string.decrypt(new int[]{12246, 165, 162, 183, 162, 165, 137, 191, 184, 178, 179, 174}));
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Stamps every item that already carries nested data with a shared request id, the current time and,
     * when available, the result's domain.
     */
    public static void attachRequestInfo(List<CacheItem> items, String tag, CacheResult result) {
        String dataKey = decrypt_string.decrypt(new int[]{862, 63, 58, 1, 59, 38, 42, 44, 63, 1, 58, 63, 42, 63});
        if (items == null) {
            return;
        }
        try {
            if (items.size() == 0) {
                return;
            }
            CacheItem first = items.get(0);
            // The whole batch is judged by its first item: when that item is non-null with a type
            // other than 0, nothing is stamped. A null first item does not stop the loop.
            if (first != null && first.getType() != 0) {
                return;
            }
            // The id is drawn only after the early returns, so batches that are skipped do not use
            // up ids. Every item in one batch gets the same id.
            long reqId = requestIdSeq.incrementAndGet();
            for (CacheItem item : items) {
                if (item == null) {
                    continue;
                }
                JSONObject ext = item.getJson();
                if (ext == null) {
                    continue;
                }
                String raw = ext.optString(dataKey);
                // Items without an existing nested string are left unchanged; stamping never
                // creates a nested object.
                if (TextUtils.isEmpty(raw)) {
                    continue;
                }
                // The existing nested keys are kept; the id, the time and the domain keys are
                // added or overwritten. If a nested string fails to parse, the catch below ends
                // the loop, and items stamped before it keep their changes.
                JSONObject ct = new JSONObject(raw);
                ct.put(decrypt_string.decrypt(new int[]{12256, 149, 144, 140, 143, 129, 132, 191, 131, 143, 149, 142, 148}), reqId);
                ct.put(decrypt_string.decrypt(new int[]{6756, 17, 20, 8, 11, 5, 0, 59, 16, 23}), System.currentTimeMillis());
                if (result != null) {
                    String domain = result.getDomain();
                    boolean local = result.isLocal();
                    if (!TextUtils.isEmpty(domain)) {
                        // The stored value is the domain, a constant and the text of the isLocal
                        // flag joined into one string. An empty domain writes nothing, even when
                        // result is non-null.
                        ct.put(decrypt_string.decrypt(new int[]{19386, 222, 223, 214, 223, 206, 223, 229, 215, 201, 221}), domain + decrypt_string.decrypt(new int[]{18834, 178, 225, 231, 241, 241, 247, 225, 225, 168}) + local);
                    }
                }
                // The object is stored back as a string, not as a nested JSONObject, so readers
                // such as getRetryCount and getElapsedTime must parse it again.
                ext.put(dataKey, ct.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static int getRetryCount(CacheItem cacheItem, RequestContext ctx) {
        // Holds the class monitor while reading, the same lock as the histories. A missing field
        // gives an empty string that fails to parse, which lands in the catch and gives 0, and a
        // missing inner key also gives 0 from optInt.
        synchronized (ReportUtils.class) {
            if (cacheItem != null && cacheItem.getJson() != null) {
                try {
                    JSONObject obj = cacheItem.getJson();
                    String tags = obj.optString(decrypt_string.decrypt(new int[]{42208, 129, 132, 191, 133, 152, 148, 146, 129, 191, 132, 129, 148, 129}));
                    JSONObject tagsObj = new JSONObject(tags);
                    return tagsObj.optInt(decrypt_string.decrypt(new int[]{58104, 139, 156, 147, 167, 157, 142, 157, 150, 140, 167, 139, 157, 148, 158, 167, 155, 151, 141, 150, 140}));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
            return 0;
        }
    }

    public static String getEventTag(JSONObject obj, RequestContext ctx) {
        // This default is returned for a null object, for secondary or quaternary contexts, and
        // when the nested string is missing or fails to parse. A parsed object that lacks the
        // inner key returns an empty string instead of the default.
        String tag = decrypt_string.decrypt(new int[]{8681});
        if (obj == null) {
            return tag;
        }
        if (isSecondaryType(ctx) || isQuaternaryType(ctx)) {
            return tag;
        }
        String raw = obj.optString(decrypt_string.decrypt(new int[]{7105, 173, 174, 166, 158, 164, 185, 181, 179, 160}));
        if (!TextUtils.isEmpty(raw)) {
            try {
                JSONObject ext = new JSONObject(raw);
                return ext.optString(decrypt_string.decrypt(new int[]{58959, 61, 38, 59}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return tag;
    }

    public static String getEventMessage(CacheItem cacheItem, RequestContext ctx) {
        // Returns null when the item, its JSON or the context type rules it out, and also when the
        // nested string is missing or fails to parse. A parsed object without the inner key
        // returns an empty string.
        if (cacheItem != null && cacheItem.getJson() != null && !isSecondaryType(ctx) && !isQuaternaryType(ctx)) {
            String raw = cacheItem.getJson().optString(decrypt_string.decrypt(new int[]{53107, 31, 28, 20, 44, 22, 11, 7, 1, 18}));
            if (!TextUtils.isEmpty(raw)) {
                try {
                    JSONObject ext = new JSONObject(raw);
                    return ext.optString(decrypt_string.decrypt(new int[]{34865, 67, 84, 64, 110, 88, 85}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        return null;
    }

    public static void recordCostStats(List<CacheItem> items, int code, RequestContext ctx) {
        try {
            // A null context or null settings throws here and is swallowed by the catch, so no
            // statistics are recorded for the batch.
            LogSettings settings = ctx.getLogSettings();
            if (!settings.isStatsEnabled()) {
                return;
            }
            for (CacheItem item : items) {
                // A lastTime of 0 means no queue time was recorded, so the item adds nothing to
                // the queue statistics. For example, lastTime 1000 and now 1500 add 1 to the
                // queued count and 500 to the queued time. Resetting lastTime to now makes the
                // next call measure from this point.
                if (item != null && item.getLastTime() != 0) {
                    long currentTime = System.currentTimeMillis();
                    long elapsed = currentTime - item.getLastTime();
                    CacheSource.StatType.queuedCount().incrementAndGet();
                    CacheSource.StatType.queuedTime().getAndAdd(elapsed);
                    item.setLastTime(System.currentTimeMillis());
                }
                if (item != null) {
                    ensureSessionInfo(item, ctx);
                }
            }
            // The processed count grows by the list size, null entries included, while the queue
            // counters grow only for items that had a lastTime.
            CacheSource.StatType.processedCount().getAndAdd(items.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ensureSessionInfo(CacheItem cacheItem, RequestContext ctx) {
        String key = decrypt_string.decrypt(new int[]{42527, 126, 123, 64, 122, 103, 107, 109, 126, 64, 123, 126, 107, 126});
        try {
            // Only type 0 items with trace enabled get a snapshot. When getTag returns a value for
            // which isValid is true, the item is left alone.
            if (cacheItem.getType() == 0) {
                if (ctx.getLogSettings() != null) {
                    if (ctx.getLogSettings().isTraceEnabled()) {
                        JSONObject ext = cacheItem.getJson();
                        String tag = getTag(cacheItem, ctx);
                        boolean valid = isValid(tag);
                        if (valid) {
                            return;
                        }
                        String cachedJson = ext.optString(key);
                        boolean isEmpty = TextUtils.isEmpty(cachedJson);
                        String errorsKey = decrypt_string.decrypt(new int[]{6319, 220, 202, 193, 203, 240, 220, 218, 204, 204, 202, 220, 220, 240, 217, 206, 195, 198, 203, 240, 195, 206, 205, 202, 195, 220});
                        String tracesKey = decrypt_string.decrypt(new int[]{28054, 225, 255, 250, 250, 201, 229, 243, 248, 242, 201, 250, 247, 244, 243, 250, 229});
                        // With no snapshot yet, a new object gets the current trace history (with
                        // this tag pushed on) and the joined error history.
                        if (isEmpty) {
                            JSONObject cachedObj = new JSONObject();
                            cachedObj.put(tracesKey, appendRecentTrace(tag));
                            cachedObj.put(errorsKey, joinRecentErrors());
                            ext.put(key, cachedObj.toString());
                        } else {
                            JSONObject cachedObj2 = new JSONObject(cachedJson);
                            // An existing snapshot is filled in only when its trace field is
                            // empty, so each item gets one trace snapshot and the shared trace
                            // history is not pushed again for the same item. A snapshot that fails
                            // to parse lands in the catch and the item keeps its old value.
                            if (TextUtils.isEmpty(cachedObj2.optString(tracesKey))) {
                                cachedObj2.put(tracesKey, appendRecentTrace(tag));
                                cachedObj2.put(errorsKey, joinRecentErrors());
                            }
                            ext.put(key, cachedObj2.toString());
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateSessionInfo(CacheItem cacheItem, RequestContext ctx) {
        if (ctx == null) {
            return;
        }
        String key = decrypt_string.decrypt(new int[]{19467, 106, 111, 84, 110, 115, 127, 121, 106, 84, 111, 106, 127, 106});
        if (ctx.getLogSettings() == null) {
            return;
        }
        if (!ctx.getLogSettings().isStatsEnabled()) {
            return;
        }
        try {
            long currentTime = System.currentTimeMillis();
            // Wait time is added for every item whenever stats are enabled, before any type check,
            // and startTime is then reset so the next measurement starts from now. A null item
            // throws here, and the empty catch below swallows it.
            long elapsed = currentTime - cacheItem.getStartTime();
            CacheSource.StatType.addWaitTime(elapsed);
            cacheItem.setStartTime(System.currentTimeMillis());
            if (cacheItem.getType() == 0) {
                if (ctx.getLogSettings() != null) {
                    if (ctx.getLogSettings().isTraceEnabled()) {
                        String tag = getTag(cacheItem, ctx);
                        boolean valid = isValid(tag);
                        if (valid) {
                            return;
                        }
                        JSONObject ext = cacheItem.getJson();
                        String cachedJson = cacheItem.getJson().optString(key);
                        boolean isEmpty = TextUtils.isEmpty(cachedJson);
                        String logsKey = decrypt_string.decrypt(new int[]{17684, 103, 117, 98, 113, 75, 103, 97, 119, 119, 113, 103, 103, 75, 120, 117, 118, 113, 120, 103});
                        // Same snapshot rule as ensureSessionInfo, but it stores only the log
                        // history, and it does so only when the item has no log snapshot yet.
                        if (isEmpty) {
                            JSONObject cachedObj = new JSONObject();
                            cachedObj.put(logsKey, appendRecentLog(tag));
                            ext.put(key, cachedObj.toString());
                        } else {
                            JSONObject cachedObj2 = new JSONObject(cachedJson);
                            if (TextUtils.isEmpty(cachedObj2.optString(logsKey))) {
                                cachedObj2.put(logsKey, appendRecentLog(tag));
                            }
                            ext.put(key, cachedObj2.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // failures here are ignored
        }
    }

    public static void logReportEvent(JSONObject obj, CacheItem event, RequestContext ctx, int eventName) {
        if (ctx == null) {
            return;
        }
        LogSettings settings = ctx.getLogSettings();
        // Debug logging must be on, and the line is written only for primary or tertiary contexts.
        // No catch guards this method, so obj and event must be non-null once those checks pass.
        if (settings == null || !settings.isDebugEnabled()) {
            return;
        }
        boolean reportEnabled = isPrimaryOrTertiaryType(ctx);
        if (reportEnabled) {
            CacheLog.i(decrypt_string.decrypt(new int[]{63558, 42, 41, 33, 25, 53, 46, 41, 49, 25, 55, 51, 35, 52, 63, 102, 124}) + obj.optString(decrypt_string.decrypt(new int[]{52346, 22, 27, 24, 31, 22})) + decrypt_string.decrypt(new int[]{59841, 225, 177, 179, 168, 174, 179, 168, 181, 184, 251}) + (int) event.getPriority() + decrypt_string.decrypt(new int[]{41119, 191, 237, 250, 235, 237, 230, 165}) + eventName, ctx);
        }
    }

    public static void logBatchResult(List<CacheItem> items, int code, String raw, RequestContext ctx) {
        if (ctx == null) {
            return;
        }
        LogSettings settings = ctx.getLogSettings();
        if (settings == null || !settings.isDebugEnabled()) {
            return;
        }
        if (items == null) {
            return;
        }
        if (isSecondaryType(ctx) || isQuaternaryType(ctx)) {
            return;
        }
        boolean hasReportItem = false;
        StringBuilder builder = new StringBuilder();
        // Each item of type 0 or 1 adds one segment; other types add nothing but are still
        // included in the item count at the end. A null entry throws, because nothing here catches
        // it.
        for (CacheItem item : items) {
            if (item.getType() == 0) {
                hasReportItem = true;
                JSONObject extra = item.getJson();
                String tag = getTag(item, ctx);
                // Items with subtype 3 log a value read straight from the JSON. Other type 0 items
                // log the elapsed time and the tag, and add the retry count only when it is
                // non-zero.
                if (item.getSubType() == 3) {
                    if (extra != null) {
                        tag = extra.optString(decrypt_string.decrypt(new int[]{3829, 144, 131, 144, 155, 129}));
                    }
                    builder.append(decrypt_string.decrypt(new int[]{15068, 252, 135, 170, 239, 230})).append(tag).append(decrypt_string.decrypt(new int[]{60210, 111, 18}));
                } else {
                    long elapsed = getElapsedTime(ctx, item);
                    int retryCount = getRetryCount(item, ctx);
                    builder.append(decrypt_string.decrypt(new int[]{24119, 23, 108})).append(elapsed).append(decrypt_string.decrypt(new int[]{53947, 228})).append(tag);
                    if (retryCount == 0) {
                        builder.append(decrypt_string.decrypt(new int[]{60210, 111, 18}));
                    } else {
                        builder.append(decrypt_string.decrypt(new int[]{53947, 228})).append(retryCount).append(decrypt_string.decrypt(new int[]{60210, 111, 18}));
                    }
                }
            } else if (item.getType() == 1) {
                String extra2 = getExtra(item, ctx);
                int val = getValue(item, ctx);
                builder.append(decrypt_string.decrypt(new int[]{24119, 23, 108})).append(val).append(decrypt_string.decrypt(new int[]{53947, 228})).append(extra2).append(decrypt_string.decrypt(new int[]{60210, 111, 18}));
            }
        }
        String countLabel = decrypt_string.decrypt(new int[]{23708, 176, 232, 243, 232, 253, 240, 166});
        String separator = decrypt_string.decrypt(new int[]{64758, 218});
        String logTag = decrypt_string.decrypt(new int[]{63548, 99, 73, 76, 80, 83, 93, 88});
        // The opening label depends on whether any type 0 item was present; the rest of the line
        // is the same in both cases: segments, the label for the code, the raw text and the item
        // count.
        if (hasReportItem) {
            CacheLog.d(logTag, decrypt_string.decrypt(new int[]{23280, 145, 148, 131, 202}) + ((Object) builder) + getTypeLabel(code) + separator + raw + countLabel + items.size(), ctx);
        } else {
            CacheLog.d(logTag, decrypt_string.decrypt(new int[]{34149, 22, 17, 4, 17, 22, 95}) + ((Object) builder) + getTypeLabel(code) + separator + raw + countLabel + items.size(), ctx);
        }
    }

    /**
     * Each of these six predicates tests one fixed (type, category) pair and returns false for a
     * null item; for example, isZeroOne means type 0 and category 1.
     */
    public static boolean isZeroOne(CacheItem cacheItem) {
        return cacheItem != null && cacheItem.getType() == 0 && cacheItem.getCategory() == 1;
    }

    public static boolean isThreeTwo(CacheItem cacheItem) {
        return cacheItem != null && cacheItem.getType() == 3 && cacheItem.getCategory() == 2;
    }

    public static boolean isZeroTwo(CacheItem cacheItem) {
        return cacheItem != null && cacheItem.getType() == 0 && cacheItem.getCategory() == 2;
    }

    public static boolean isOneTwo(CacheItem cacheItem) {
        return cacheItem != null && cacheItem.getType() == 1 && cacheItem.getCategory() == 2;
    }

    public static boolean isOneThree(CacheItem cacheItem) {
        return cacheItem != null && cacheItem.getType() == 1 && cacheItem.getCategory() == 3;
    }

    public static boolean isTwoThree(CacheItem cacheItem) {
        return cacheItem != null && cacheItem.getType() == 2 && cacheItem.getCategory() == 3;
    }

    private static void logNestedEvent(CacheItem cacheItem, String raw, LogSettings settings, RequestContext ctx) {
        String tag = getTag(cacheItem, ctx);
        if (isValid(tag)) {
            return;
        }
        // The message can be null. String concatenation then writes the text "null" into the error
        // entry instead of failing.
        String nestedKey = getEventMessage(cacheItem, ctx);
        // Only type 0 items with trace enabled are recorded. Each entry joins tag, message and raw
        // text with a constant separator, and goes into the bounded error history that
        // ensureSessionInfo later copies into items.
        if (cacheItem.getType() == 0 && settings.isTraceEnabled()) {
            addRecentError(tag + decrypt_string.decrypt(new int[]{64016, 79}) + nestedKey + decrypt_string.decrypt(new int[]{64016, 79}) + raw);
        }
    }

    /**
     * The name is based on the first item alone. Only the four pairs that isZeroOne, isZeroTwo,
     * isOneTwo and isOneThree test have names; the pairs tested by isThreeTwo and isTwoThree, and
     * every other pair, give null.
     */
    public static String getTypeName(List<CacheItem> cacheItems) {
        if (cacheItems == null || cacheItems.size() == 0) {
            return null;
        }
        CacheItem cacheItem = cacheItems.get(0);
        if (cacheItem == null) {
            return null;
        }
        byte type = cacheItem.getType();
        byte category = cacheItem.getCategory();
        if (type == 0 && category == 1) {
            return decrypt_string.decrypt(new int[]{63803, 87, 84, 92, 83, 82, 92, 83, 75, 73, 82, 84, 73, 82, 79, 66});
        }
        if (type == 0 && category == 2) {
            return decrypt_string.decrypt(new int[]{63410, 211, 214, 215, 196, 215, 220, 198});
        }
        if (type == 1 && category == 2) {
            return decrypt_string.decrypt(new int[]{10572, 32, 35, 43, 63, 56, 45, 56, 63});
        }
        if (type == 1 && category == 3) {
            return decrypt_string.decrypt(new int[]{33177, 245, 246, 254, 234, 237, 248, 237, 234, 251, 248, 237, 250, 241});
        }
        return null;
    }

    public static long getElapsedTime(RequestContext ctx, CacheItem cacheItem) {
        if (cacheItem == null || cacheItem.getJson() == null) {
            return 0L;
        }
        try {
            JSONObject ext = cacheItem.getJson();
            // A missing nested string fails to parse, and the error is logged with the context,
            // giving 0. A parsed object without the inner key also gives 0, so callers treat 0 as
            // no elapsed time.
            String tracking = ext.optString(decrypt_string.decrypt(new int[]{1151, 30, 27, 32, 26, 7, 11, 13, 30, 32, 27, 30, 11, 30}));
            JSONObject trackingObj = new JSONObject(tracking);
            return trackingObj.optLong(decrypt_string.decrypt(new int[]{54405, 246, 225, 238, 218, 224, 243, 224, 235, 241, 218, 236, 235, 225, 224, 253}));
        } catch (Exception e) {
            CacheLog.e(e.getMessage(), ctx);
            return 0L;
        }
    }

    public static void buildStatusJson(boolean success, int code, String reason, String url, int total, String source) {
        // Both counters change before the JSON is built, so they count the call even when building
        // fails and the fallback status is stored.
        totalCalls++;
        if (success) {
            successCalls++;
        }
        try {
            JSONObject json = new JSONObject();
            json.put(decrypt_string.decrypt(new int[]{24816, 131, 133, 147}), success);
            json.put(decrypt_string.decrypt(new int[]{63624, 251, 235, 230, 252}), successCalls);
            json.put(decrypt_string.decrypt(new int[]{14278, 167, 165, 168, 178}), totalCalls);
            json.put(decrypt_string.decrypt(new int[]{44206, 205, 193, 202, 203}), code);
            json.put(decrypt_string.decrypt(new int[]{50739, 65, 86, 66, 90, 87}), url);
            json.put(decrypt_string.decrypt(new int[]{7931, 151, 158, 149, 193}), total);
            json.put(decrypt_string.decrypt(new int[]{59072, 178, 169, 180}), source);
            json.put(decrypt_string.decrypt(new int[]{2950, 235, 245, 225}), reason);
            // The log settings come from the registry under a fixed name, not from a caller's
            // context. A null config from the registry throws, and the catch stores the fallback
            // status.
            LogSettings settings = ComponentRegistry.getConfig(decrypt_string.decrypt(new int[]{40582, 229, 245, 236})).getLogSettings();
            if (settings != null) {
                json.put(decrypt_string.decrypt(new int[]{46434, 23, 16, 14}), settings.getConfig().getLabel());
            } else {
                json.put(decrypt_string.decrypt(new int[]{46434, 23, 16, 14}), decrypt_string.decrypt(new int[]{56221, 248, 240, 237, 233, 228, 232, 239, 241}));
            }
            // The fields in the JSON are: the success flag, both counters, the code, the URL, the
            // total, the source, the reason and a settings label (or a fixed text when there are
            // no settings).
            lastStatus = json.toString();
        } catch (Exception e) {
            lastStatus = decrypt_string.decrypt(new int[]{23454, 235, 240, 245, 240, 241, 233, 240, 193, 244, 237, 241, 240});
        }
    }

    public static String getLastStatus() {
        return lastStatus;
    }

    public static void logFeedbackDetail(int eventName, CacheItem cacheItem, RequestContext ctx) {
        // isSecondaryType and isQuaternaryType both return false for a null context, so the null
        // check after them still catches a null context before getName is called.
        if (isSecondaryType(ctx) || ctx == null || isQuaternaryType(ctx)) {
            return;
        }
        // The settings are looked up in the registry by the context's name, not read from
        // ctx.getLogSettings(), so the two sources can differ.
        LogSettings settings = ComponentRegistry.getConfig(ctx.getName()).getLogSettings();
        if (settings == null) {
            return;
        }
        String logTag = decrypt_string.decrypt(new int[]{45402, 5, 41, 59, 44, 63});
        if (settings.isDebugEnabled()) {
            StringBuilder builder = new StringBuilder();
            String rules = getExtra(cacheItem, ctx);
            // The extra and value segment and the tag and elapsed segment are each added only when
            // their text is non-empty; the label segment is always added.
            if (!TextUtils.isEmpty(rules)) {
                builder.append(decrypt_string.decrypt(new int[]{48849, 165, 168, 161, 180, 235})).append(rules).append(decrypt_string.decrypt(new int[]{21073, 14})).append(getValue(cacheItem, ctx));
            }
            String message = getTag(cacheItem, ctx);
            if (!TextUtils.isEmpty(message)) {
                builder.append(decrypt_string.decrypt(new int[]{27747, 15, 2, 1, 6, 15, 89})).append(message).append(decrypt_string.decrypt(new int[]{21073, 14})).append(getElapsedTime(ctx, cacheItem));
            }
            builder.append(decrypt_string.decrypt(new int[]{12815, 35, 47, 98, 106, 124, 124, 110, 104, 106, 53})).append(getTypeLabel(eventName));
            String result = builder.toString();
            CacheLog.d(logTag, result, ctx);
        }
    }

    private static String getRedirectUrl(CacheItem cacheItem, RequestContext ctx) {
        String raw;
        if (cacheItem == null || cacheItem.getJson() == null) {
            return null;
        }
        boolean isPrimary = isPrimaryType(ctx);
        // Only primary contexts carry this value. Type 1 items read it from one field and all
        // other types from another, and a parse failure is logged and gives null.
        if (isPrimary) {
            JSONObject ext = cacheItem.getJson();
            if (cacheItem.getType() == 1) {
                raw = ext.optString(decrypt_string.decrypt(new int[]{64550, 67, 80, 67, 72, 82, 121, 67, 94, 82, 84, 71}));
            } else {
                raw = ext.optString(decrypt_string.decrypt(new int[]{20555, 42, 47, 20, 46, 51, 63, 57, 42, 20, 47, 42, 63, 42}));
            }
            try {
                JSONObject logExtra = new JSONObject(raw);
                return logExtra.optString(decrypt_string.decrypt(new int[]{52173, 190, 169, 166, 146, 190, 168, 190, 190, 164, 162, 163, 146, 164, 169}));
            } catch (JSONException e) {
                CacheLog.e(e.getMessage(), ctx);
                return null;
            }
        }
        return null;
    }

    public static void reportEventDetail(CacheItem cacheItem, RequestContext ctx) {
        if (ctx == null) {
            return;
        }
        try {
            LogSettings settings = ctx.getLogSettings();
            if (settings == null || !settings.isDebugEnabled()) {
                return;
            }
            // Items with a non-empty event id add 1 to the event-id statistic before any
            // formatting, whatever their type.
            if (!TextUtils.isEmpty(cacheItem.getEventId())) {
                CacheStats.record(CacheSource.StatType.eventIdCount(), 1, ctx);
            }
            String suffix = decrypt_string.decrypt(new int[]{65481, 148});
            String logTag = decrypt_string.decrypt(new int[]{44423, 216, 227, 226, 235, 226, 243, 226});
            // Type 1 items log extra, value, event id and redirect URL. Type 0 items take one of
            // the two branches below, and other types log nothing after the counter above. A null
            // item throws on getEventId and is logged through the catch.
            if (cacheItem.getType() == 1) {
                StringBuilder sb = new StringBuilder();
                String extra = getExtra(cacheItem, ctx);
                sb.append(decrypt_string.decrypt(new int[]{27659, 120, 127, 106, 127, 120, 39, 80})).append(decrypt_string.decrypt(new int[]{23979, 223, 210, 219, 206, 145})).append(extra);
                int val = getValue(cacheItem, ctx);
                sb.append(decrypt_string.decrypt(new int[]{30329, 85, 16, 23, 29, 28, 1, 67})).append(val).append(decrypt_string.decrypt(new int[]{14040, 244, 180, 183, 187, 185, 180, 145, 188, 226})).append(cacheItem.getEventId());
                sb.append(decrypt_string.decrypt(new int[]{9040, 124, 35, 53, 35, 35, 57, 63, 62, 25, 52, 106})).append(getRedirectUrl(cacheItem, ctx)).append(suffix);
                CacheLog.d(logTag, sb.toString(), ctx);
                return;
            }
            if (cacheItem.getType() == 0) {
                String urlLabel = decrypt_string.decrypt(new int[]{62261, 25, 21, 70, 80, 70, 70, 92, 90, 91, 124, 81, 15});
                String elapsedLabel = decrypt_string.decrypt(new int[]{32602, 118, 122, 51, 52, 62, 63, 34, 96});
                String eventIdLabel = decrypt_string.decrypt(new int[]{18493, 17, 29, 81, 82, 94, 92, 81, 116, 89, 7});
                String tagLabel = decrypt_string.decrypt(new int[]{48255, 19, 30, 29, 26, 19, 69});
                if (cacheItem.getSubType() == 3) {
                    if (cacheItem.getJson() != null) {
                        JSONObject ext = cacheItem.getJson();
                        String valueKey = decrypt_string.decrypt(new int[]{27041, 196, 215, 196, 207, 213});
                        String value = ext.optString(valueKey);
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(decrypt_string.decrypt(new int[]{19925, 163, 230, 249, 142})).append(tagLabel).append(value);
                        long elapsed = getElapsedTime(ctx, cacheItem);
                        // The elapsed segment is left out when getElapsedTime returns 0, which
                        // also covers items with no timing data.
                        if (elapsed != 0) {
                            sb2.append(elapsedLabel).append(elapsed);
                        }
                        sb2.append(eventIdLabel).append(cacheItem.getEventId()).append(urlLabel).append(getRedirectUrl(cacheItem, ctx)).append(suffix);
                        CacheLog.d(logTag, sb2.toString(), ctx);
                    } else {
                        CacheLog.d(logTag, decrypt_string.decrypt(new int[]{1235, 165, 224, 140, 182, 161, 161, 188, 161}), ctx);
                    }
                } else {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(decrypt_string.decrypt(new int[]{3879, 70, 67, 7, 124})).append(tagLabel).append(getTag(cacheItem, ctx));
                    long elapsed2 = getElapsedTime(ctx, cacheItem);
                    if (elapsed2 != 0) {
                        sb3.append(elapsedLabel).append(elapsed2);
                    }
                    sb3.append(eventIdLabel).append(cacheItem.getEventId()).append(urlLabel).append(getRedirectUrl(cacheItem, ctx)).append(suffix);
                    CacheLog.d(logTag, sb3.toString(), ctx);
                    return;
                }
            }
        } catch (Exception e) {
            CacheLog.e(decrypt_string.decrypt(new int[]{52209, 174, 149, 148, 157, 148, 133, 148, 209, 148, 131, 131, 158, 131}), e.getMessage(), ctx);
        }
    }

    public static void reportResult(int code, List<CacheItem> items, long startTime, RequestContext ctx) {
        if (ctx == null) {
            return;
        }
        // The context must have non-null log settings, and items must be non-null once stats are
        // enabled, because neither is checked or caught here.
        if (!ctx.getLogSettings().isStatsEnabled()) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        // For example, startTime 1000 and now 1350 give a cost of 350, which goes to the success
        // time when the code is 200 and to the fail time otherwise.
        long costTime = nowTime - startTime;
        CacheLog.i(decrypt_string.decrypt(new int[]{42973, 168, 173, 177, 178, 188, 185, 158, 178, 174, 169, 231}) + costTime, ctx);
        if (code == 200) {
            CacheSource.StatType.successTime().getAndAdd(costTime);
            CacheSource.StatType.successCount().incrementAndGet();
            CacheSource.StatType.successItems().getAndAdd(items.size());
            CacheSource.StatType.sentItems().getAndAdd(items.size());
            return;
        }
        CacheLog.e(decrypt_string.decrypt(new int[]{16926, 51, 51, 51, 51, 51, 51, 51, 95, 122, 74, 118, 108, 123, 127, 122, 62, 125, 113, 122, 123, 62, 119, 109, 62}) + code + decrypt_string.decrypt(new int[]{24018, 242, 183, 160, 160, 189, 160, 242, 242, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255}), ctx);
        // A code of -1 counts the items as network errors; any other code except 200 counts them
        // as server errors. Both cases add to the fail time and the fail count.
        if (code == -1) {
            CacheSource.StatType.networkErrorItems().getAndAdd(items.size());
        } else {
            CacheSource.StatType.serverErrorItems().getAndAdd(items.size());
        }
        CacheSource.StatType.failTime().getAndAdd(costTime);
        CacheSource.StatType.failCount().incrementAndGet();
    }

    /**
     * Reads and removes a counter from the nested data of a single-item batch, returning 0 when absent.
     */
    public static int parseRetryCount(List<CacheItem> cacheItems, RequestContext ctx) {
        JSONObject ext;
        JSONObject data;
        String countKey = decrypt_string.decrypt(new int[]{13887, 86, 81, 81, 90, 77, 96, 94, 79, 79, 86, 91});
        String nestedKey = decrypt_string.decrypt(new int[]{41236, 100, 117, 102, 117, 121, 103});
        // Only single-item batches are read; a null list or any other size returns 0 at once.
        if (cacheItems == null || cacheItems.size() != 1) {
            return 0;
        }
        try {
            CacheItem item = cacheItems.get(0);
            // Only items with category 1 and type 0 are read. For others the method returns 0 and
            // the item is unchanged.
            if (item != null && item.getCategory() == 1 && (ext = item.getJson()) != null) {
                if (item.getType() == 0) {
                    // The data string is read from a nested object when one exists, and from the
                    // top level otherwise. The write-back below uses the same location.
                    JSONObject nested = ext.optJSONObject(nestedKey);
                    String dataKey = decrypt_string.decrypt(new int[]{21329, 48, 53, 14, 52, 41, 37, 35, 48, 14, 53, 48, 37, 48});
                    if (nested == null) {
                        String dataStr = ext.optString(dataKey);
                        data = new JSONObject(dataStr);
                    } else {
                        String dataStr2 = nested.optString(dataKey);
                        data = new JSONObject(dataStr2);
                    }
                    int count = data.optInt(countKey, 0);
                    // A missing or zero counter returns 0 and leaves the JSON as it was.
                    if (count == 0) {
                        return 0;
                    }
                    // Reading removes the counter, so a second call on the same item returns 0.
                    // For example, data holding a count of 2 returns 2 and is saved back without
                    // that key.
                    data.remove(countKey);
                    if (nested == null) {
                        ext.put(dataKey, data.toString());
                    } else {
                        nested.put(dataKey, data.toString());
                        // The nested object is put back under its key after its data string is
                        // replaced. A missing data string fails to parse and the catch returns 0.
                        ext.put(nestedKey, nested);
                    }
                    CacheLog.i(decrypt_string.decrypt(new int[]{11509, 156, 155, 155, 144, 135, 170, 148, 133, 133, 156, 145, 207}) + count, ctx);
                    return count;
                }
                return 0;
            }
            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void processEvents(List<CacheItem> items, String raw, RequestContext ctx) {
        try {
            LogSettings settings = ctx.getLogSettings();
            if (settings != null) {
                // Nothing is recorded unless stats and trace are both enabled and a list is given.
                // A null context throws, and the catch logs it.
                if (settings.isStatsEnabled() && items != null) {
                    if (settings.isTraceEnabled()) {
                        for (CacheItem item : items) {
                            if (item != null) {
                                logNestedEvent(item, raw, settings, ctx);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            CacheLog.e(e.getMessage(), ctx);
        }
    }

    public static String getTypeLabel(int eventName) {
        // Codes 1 to 7 each map to their own constant label, and any other code gets a default
        // label. logBatchResult passes its result code here, and logFeedbackDetail passes its
        // eventName.
        switch (eventName) {
            case 1:
                return decrypt_string.decrypt(new int[]{34584, 126, 116, 109, 107, 112, 56, 119, 118, 123, 125});
            case 2:
                return decrypt_string.decrypt(new int[]{19691, 141, 135, 158, 152, 131, 203, 134, 142, 134, 132, 153, 146, 203, 143, 137});
            case 3:
                return decrypt_string.decrypt(new int[]{46824, 142, 132, 157, 155, 128, 200, 133, 141, 133, 135, 154, 145});
            case 4:
                return decrypt_string.decrypt(new int[]{44519, 137, 130, 144, 199, 130, 145, 130, 137, 147});
            case 5:
                return decrypt_string.decrypt(new int[]{59168, 83, 69, 82, 86, 69, 82, 0, 66, 85, 83, 89});
            case 6:
                return decrypt_string.decrypt(new int[]{31196, 185, 177, 172, 168, 165, 252, 177, 185, 175, 175, 189, 187, 185});
            case 7:
                return decrypt_string.decrypt(new int[]{1370, 52, 63, 46, 122, 63, 40, 40, 53, 40});
            default:
                return decrypt_string.decrypt(new int[]{61995, 79, 78, 77, 74, 94, 71, 95});
        }
    }

    public static boolean isRetryable(int code) {
        // True only for codes 1 and 2; for example, 200 and -1 both return false.
        return code == 2 || code == 1;
    }
}
