/*
 * Singleton that counts clicks, visits and elapsed seconds per key. It keeps in-memory maps for
 * the current process and mirrors counts into four preference stores through runnables posted to
 * HandlerUtils' handler. recordClick stamps a start time and queues a persistent increment.
 * recordElapsed later closes that stamp and queues a duration write, which triggers reportStats
 * and updates a running total passed to DeviceReporter. recordVisit credits a key only when
 * exactly one click stamp is open. Reports go through EventReporter2 when the persisted click
 * total reaches a multiple of 75.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.prefs.PrefsApi;
import com.bytedance.sdk.component.utils.HandlerUtils;
import com.bytedance.sdk.openadsdk.core.info.EventReporter2;
import com.bytedance.sdk.openadsdk.core.report.Reportable;
import com.bytedance.sdk.openadsdk.stats.task.ReportCallable;
import com.common.decrypt_string;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsageStats {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile UsageStats instance;

    private PrefsApi durationStore;
    private PrefsApi visitStore;
    private PrefsApi sessionStore;
    private PrefsApi clickStore;

    /**
     * Stays 0 until the first persisted click in this process. It is then loaded from the session
     * store, incremented once and saved back. It is written on the handler and read later in the
     * report callable, hence volatile.
     */
    private volatile int sessionCount = 0;
    /**
     * Incremented whenever a click leaves at least one other key with an open stamp. Re-clicking
     * the same key does not grow clickTimes.
     */
    private int multiClickCount = 0;
    /**
     * 0 means the total has not been rebuilt yet and -1 means the rebuild threw.
     */
    private int totalDuration = 0;

    /**
     * clickCounts and durationTotals are plain HashMaps written on the caller's thread and
     * iterated inside reportStats on the handler.
     */
    private final Map<String, Integer> clickCounts = new HashMap<>();
    private final ConcurrentHashMap<String, Integer> visitCounts = new ConcurrentHashMap<>();
    private final Map<String, Long> durationTotals = new HashMap<>();
    private final ConcurrentHashMap<String, Long> clickTimes = new ConcurrentHashMap<>();

    /**
     * Monotonic base for the elapsed-seconds field of each report, fixed when the singleton is
     * created.
     */
    private final long startTime = SystemClock.elapsedRealtime();

    private UsageStats() { }

    public static UsageStats getInstance() {
        if (instance == null) {
            synchronized (UsageStats.class) {
                if (instance == null) {
                    instance = new UsageStats();
                }
            }
        }
        return instance;
    }

    public void recordClick(String key) {
        if (TextUtils.isEmpty(key)) return;
        Integer existing = clickCounts.get(key);
        // Clicking key "a" twice stores 1 and then 2.
        int next = (existing != null) ? existing + 1 : 1;
        clickCounts.put(key, next);
        // Replaces any open stamp for this key, so only the latest click's start counts toward its
        // duration.
        clickTimes.put(key, SystemClock.elapsedRealtime());
        if (clickTimes.size() > 1) {
            multiClickCount++;
        }
        saveClickCount(key);
    }

    public void saveClickCount(final String key) {
        HandlerUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                int current = getClickStore().getInt(key, 0);
                getClickStore().putInt(key, current + 1);

                if (sessionCount == 0) {
                    PrefsApi api = getSessionStore();
                    String sessionKey = decrypt_string.decrypt(new int[]{37061, 173, 172, 182, 177, 151, 176, 171, 171,
                            172, 171, 162, 134, 170, 176, 171, 177});
                    sessionCount = api.getInt(sessionKey, 0) + 1;
                    getSessionStore().putInt(sessionKey, sessionCount);
                }
            }
        });
    }

    public void recordElapsed(String key) {
        // The stamp must exist, and remove consumes it, so a second call without a new click does
        // nothing.
        if (TextUtils.isEmpty(key) || !clickTimes.containsKey(key)) return;
        long start = clickTimes.remove(key);
        long endTime = SystemClock.elapsedRealtime();
        // Integer division truncates: 2999 ms gives 2. Under one second gives 0, which is still
        // saved and still triggers a report check.
        long secs = (endTime - start) / 1000L;
        if (secs >= 0) {
            Long total = durationTotals.get(key);
            // A stored negative total is treated as zero before the new seconds are added.
            if (total == null || total < 0) total = 0L;
            durationTotals.put(key, total + secs);
            saveDuration(key, secs);
        }
    }

    public void saveDuration(final String key, final long secs) {
        HandlerUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                long stored = getDurationStore().getLong(key, 0L);
                // Negative persisted values restart from zero here as well.
                if (stored < 0) stored = 0;
                getDurationStore().putLong(key, stored + secs);
                // This runs after the duration write on the same runnable, so reportStats already
                // sees this key's new seconds.
                reportStats();
                updateTotalDuration(secs);
            }
        });
    }

    private void updateTotalDuration(long delta) {
        // On first use the total is rebuilt from all persisted durations; -1 marks a failed rebuild.
        if (totalDuration == 0) {
            // The rebuild already contains secs because saveDuration wrote them to the store
            // first, so delta is not added on this path. If every stored duration is 0, the total
            // stays 0 and the next call rebuilds again.
            int sum = 0;
            try {
                Map stores = getDurationStore().getAll();
                if (stores != null) {
                    // Values are cast to Long. A value of another type throws and the catch
                    // records -1.
                    for (long v : (Collection<Long>) stores.values()) {
                        sum += v;
                    }
                }
                totalDuration = sum;
            } catch (Throwable t) {
                totalDuration = -1;
            }
        } else {
            // Compound assignment narrows the long delta into the int total.
            totalDuration += delta;
        }

        // Called after every duration save with the current total and session count.
        DeviceReporter.recordState(totalDuration, sessionCount);
    }

    public void recordVisit() {
        // Runs only when exactly one stamp is open. After a click on "a" alone, a's visit count
        // rises. With stamps for "a" and "b" open, nothing is credited.
        if (clickTimes.size() == 1) {
            for (String key : ((AbstractMap<String, Long>) clickTimes).keySet()) {
                Integer count = visitCounts.get(key);
                int next = (count != null) ? count + 1 : 1;
                visitCounts.put(key, next);
                saveVisit(key);
            }
        }
    }

    public void saveVisit(final String key) {
        HandlerUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The persisted visit count rises independently of the in-memory visitCounts map.
                int count = getVisitStore().getInt(key, 0);
                getVisitStore().putInt(key, count + 1);
            }
        });
    }

    private void reportStats() {
        // Everything is wrapped, so any failure, including a wrong cast, silently drops this
        // report without breaking the handler task.
        try {
            Map clicksData = getClickStore().getAll();
            if (clicksData == null) return;

            // Only report when the persisted click total is a non-zero multiple of 75.
            int totalClicks = 0;
            for (int val : (Collection<Integer>) clicksData.values()) {
                totalClicks += val;
            }
            // Persisted totals of 150 report; 149 or 0 returns. Because this runs on every
            // duration save, several saves at the same multiple each send a report.
            if (totalClicks == 0 || totalClicks % 75 != 0) return;

            // The summary covers keys clicked in this process, pairing in-memory counts with
            // durations and visits. A missing duration or visit is written as 0.
            JSONArray counts = new JSONArray();
            for (String key : clickCounts.keySet()) {
                Integer c = clickCounts.get(key);
                Long d = durationTotals.get(key);
                Integer v = visitCounts.get(key);
                try {
                    JSONObject entry = new JSONObject();
                    String fKey = decrypt_string.decrypt(new int[]{55060, 122, 117, 121, 113});
                    String fClick = decrypt_string.decrypt(new int[]{11776, 114, 99});
                    String fDuration = decrypt_string.decrypt(new int[]{47797, 211, 193});
                    String fVisit = decrypt_string.decrypt(new int[]{41130, 203, 217, 201});
                    entry.put(fKey, key);
                    entry.put(fClick, (c != null) ? c : 0);
                    entry.put(fDuration, (d != null) ? d : 0L);
                    entry.put(fVisit, (v != null) ? v : 0);
                    counts.put(entry);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            // The persisted entries are keyed by the click store. They are skipped entirely if
            // either the duration store or the visit store returns null from getAll.
            final JSONArray entries = new JSONArray();
            Map durations = getDurationStore().getAll();
            Map visits = getVisitStore().getAll();
            if (durations != null && visits != null) {
                for (String k : (Set<String>) clicksData.keySet()) {
                    // The casts follow how the stores are written: clicks and visits via putInt,
                    // durations via putLong.
                    Integer c = (Integer) clicksData.get(k);
                    Long d = (Long) durations.get(k);
                    Integer v = (Integer) visits.get(k);
                    try {
                        JSONObject entry = new JSONObject();
                        String eKey = decrypt_string.decrypt(new int[]{55060, 122, 117, 121, 113});
                        String eClick = decrypt_string.decrypt(new int[]{11776, 114, 99});
                        String eDuration = decrypt_string.decrypt(new int[]{47797, 211, 193});
                        String eVisit = decrypt_string.decrypt(new int[]{41130, 203, 217, 201});
                        entry.put(eKey, k);
                        entry.put(eClick, (c != null) ? c : 0);
                        entry.put(eDuration, (d != null) ? d : 0L);
                        entry.put(eVisit, (v != null) ? v : 0);
                        entries.put(entry);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            // The arrays are captured as finals. sessionCount and multiClickCount are read only
            // when build runs, so they may be newer than the arrays.
            final JSONArray summary = counts;
            // Whole seconds since this singleton was created, truncated.
            final long elapsed = (SystemClock.elapsedRealtime() - startTime) / 1000L;
            EventReporter2.getInstance().submitTask(new ReportCallable() {
                @Override
                public Reportable build() throws Exception {
                    JSONObject payload = new JSONObject();
                    String summaryKey = decrypt_string.decrypt(new int[]{36361, 104, 123, 104});
                    payload.put(summaryKey, summary);
                    String entriesKey = decrypt_string.decrypt(new int[]{6269, 21, 28, 15, 28});
                    payload.put(entriesKey, entries);
                    String durKey = decrypt_string.decrypt(new int[]{6343, 181, 179});
                    payload.put(durKey, elapsed);
                    String sessionKey = decrypt_string.decrypt(new int[]{33696, 200, 210, 195});
                    payload.put(sessionKey, sessionCount);
                    String multiKey = decrypt_string.decrypt(new int[]{59715, 39, 49, 32});
                    payload.put(multiKey, multiClickCount);
                    String logName = decrypt_string.decrypt(new int[]{20355, 226, 231, 220, 226, 224, 247, 234, 245, 234,
                            247, 250, 220, 241, 230, 224, 236, 241, 231});
                    // The whole payload travels as a JSON string through setPkgName, under a fixed
                    // type name.
                    return com.bytedance.sdk.openadsdk.core.report.ReportBuilder.create()
                            .setType(logName)
                            .setPkgName(payload.toString());
                }
            }, decrypt_string.decrypt(new int[]{51678, 191, 186, 129, 191, 189, 170, 183, 168, 183, 170, 167, 129,
                    172, 187, 189, 177, 172, 186}));
        } catch (Throwable t) {
            // ignored
        }
    }

    /**
     * Each store getter opens its store on first call and reuses it afterwards. Every caller in
     * this class runs inside a runnable posted to HandlerUtils.getHandler().
     */
    private PrefsApi getClickStore() {
        if (clickStore == null) {
            clickStore = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{1172, 245, 247, 224, 253, 226, 253, 224,
                    237, 203, 230, 241, 231, 225, 249, 241, 203, 247, 251, 225, 250, 224}));
        }
        return clickStore;
    }

    private PrefsApi getVisitStore() {
        if (visitStore == null) {
            visitStore = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{58834, 179, 177, 166, 187, 164, 187, 166,
                    171, 141, 179, 182, 161, 186, 189, 165, 141, 177, 189, 167, 188, 166}));
        }
        return visitStore;
    }

    private PrefsApi getDurationStore() {
        if (durationStore == null) {
            durationStore = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{47258, 251, 249, 238, 243, 236, 243, 238,
                    227, 197, 252, 245, 232, 255, 253, 232, 245, 239, 244, 254, 197, 238, 243, 247, 255}));
        }
        return durationStore;
    }

    private PrefsApi getSessionStore() {
        if (sessionStore == null) {
            sessionStore = CacheFactory.getPrefs(decrypt_string.decrypt(new int[]{33996, 173, 175, 184, 165, 186, 165, 184,
                    181, 147, 190, 169, 175, 163, 190, 168, 169, 190}));
        }
        return sessionStore;
    }
}
