/*
 * Holds static report-cache state shared by the tasks in this package: a queue of ReportRecord
 * entries, two counters, a fair lock and three flags. Each method passes its arguments to gdtadv
 * together with its own fixed index and the value 1. The size limit and expiry time are read from
 * the plugin statistics settings once, when the class loads. getTag supplies the log tag that
 * CacheCheckTask uses.
 */
package com.qq.e.comm.plugin.report.cache;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import yaq.gdtadv;

// Method bodies are executed through the gdtadv dispatcher.
public class ReportCache {
    private static final String TAG = "b";
    /**
     * Read once at class load, falling back to 50 when the setting is absent.
     */
    private static final int maxCacheSize = PluginManager.getInstance().getStatistics()
            .getInt(decrypt_string.decrypt(new int[]{64797, 110, 118, 126, 126, 120, 111, 109, 126, 120}), 50);
    private static final AtomicInteger pendingCount = new AtomicInteger();
    /**
     * Non-blocking, thread-safe queue, so records can be added and removed from any thread.
     */
    private static final ConcurrentLinkedQueue<ReportRecord> pendingQueue = new ConcurrentLinkedQueue<>();
    private static final AtomicInteger sentCount = new AtomicInteger();
    /**
     * Fair lock, so waiting threads acquire it in arrival order.
     */
    private static final Lock queueLock = new ReentrantLock(true);
    private static final AtomicBoolean flushing = new AtomicBoolean(false);
    private static final AtomicBoolean reporting = new AtomicBoolean(false);
    private static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * The setting is in minutes and is converted to milliseconds: the default of 10 gives 10 * 60
     * * 1000 = 600000.
     */
    private static final long expireMillis = PluginManager.getInstance().getStatistics()
            .getInt(decrypt_string.decrypt(new int[]{40668, 172, 168, 172, 174, 172}), 10) * 60 * 1000L;
    private static long lastFlushTime = 0L;

    private static String encodeParams(Map<String, String> params) {
        return (String) gdtadv.getobjresult(526, 1, params);
    }

    private static Map<String, String> decodeParams(String str) {
        return (Map) gdtadv.getobjresult(527, 1, str);
    }

    static void handleClearTask() {
        gdtadv.getVresult(528, 1);
    }

    private static void nativeReport(int type, String url, Map<String, String> params, int sequence, int extra) {
        gdtadv.getVresult(529, 1, type, url, params, sequence, extra);
    }

    public static void report(AdRecord record, String url, Map<String, String> params, int sequence) {
        gdtadv.getVresult(530, 1, record, url, params, sequence);
    }

    private static boolean isReady(AdRecord record) {
        return gdtadv.getZresult(531, 1, record);
    }

    static void handleStopTask() {
        gdtadv.getVresult(532, 1);
    }

    /**
     * Same parameter list as report, but it goes to a different dispatcher index.
     */
    public static void reportNow(AdRecord record, String url, Map<String, String> params, int sequence) {
        gdtadv.getVresult(533, 1, record, url, params, sequence);
    }

    private static boolean canRetry(AdRecord record) {
        return gdtadv.getZresult(534, 1, record);
    }

    static String getTag() {
        return (String) gdtadv.getobjresult(535, 1);
    }

    static void handleCacheCheck() {
        gdtadv.getVresult(536, 1);
    }

    private static void initCache() {
        gdtadv.getVresult(537, 1);
    }

    private static void flushCache() {
        gdtadv.getVresult(538, 1);
    }

    private static void startTimer() {
        gdtadv.getVresult(539, 1);
    }

    public static void start() {
        gdtadv.getVresult(540, 1);
    }

    public static void stop() {
        gdtadv.getVresult(541, 1);
    }

    public static void flush() {
        gdtadv.getVresult(542, 1);
    }

    private static void clearCache() {
        gdtadv.getVresult(543, 1);
    }
}
