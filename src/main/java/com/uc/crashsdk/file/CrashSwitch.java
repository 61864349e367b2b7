package com.uc.crashsdk.file;

import android.os.Bundle;

import com.uc.crashsdk.CrashConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remote switch for the daily crash and visit counts. ReportManager asks the switch server (at
 * most once per schedule) whether reporting is allowed; while it isn't, the count work is
 * skipped. Counts taken from the status files collect here and are posted to the stats address
 * the server named, or to the configured crash rate address.
 */
public final class CrashSwitch {
    private static final Map<String, Integer> pendingStats = new LinkedHashMap<>();
    private static volatile boolean initialized;
    private static volatile String statsUrl;

    private CrashSwitch() {
    }

    /** First quarter of the remote switch request key, as the configuration holds it. */
    public static byte[] getHeaderBytes() {
        return CrashConfig.mergeBundleIntoInfo(null, Bundle.EMPTY).mSwitchKeyHeader;
    }

    /** Off when the switch server's last answer turned reporting off. */
    public static boolean isSwitchOff() {
        return !ReportManager.isEnabled();
    }

    public static boolean shouldSkip(boolean startup, String what) {
        if (isSwitchOff()) {
            CrashLog.logDebug("switch off, skip " + what + (startup ? " at startup" : ""));
            return true;
        }
        return false;
    }

    /** Schedules the first switch request of this process. */
    public static void initSwitch(boolean startup) {
        if (!initialized) {
            initialized = true;
            ReportManager.scheduleReport();
        }
    }

    /** Asks the switch server again (after a long time in the background). */
    public static void refresh() {
        ReportManager.scheduleReport();
    }

    /** The result of the last switch request ("reason" codes of ReportManager). */
    public static void handleReason(String reason) {
        CrashLog.logDebug("switch result " + reason);
    }

    /** The switch server names the address the counts go to. */
    public static void handleEntry(String url) {
        statsUrl = url;
    }

    public static void onInternationalChanged() {
        statsUrl = null;
    }

    /** One count of a status file: key under the file's tag. */
    public static void recordStats(String tag, int key, int value) {
        synchronized (pendingStats) {
            String name = tag + "`" + key;
            Integer old = pendingStats.get(name);
            pendingStats.put(name, old == null ? value : old + value);
        }
    }

    /** Posts the collected counts on the network thread; they are kept when the post fails. */
    public static void updateSwitch(boolean startup) {
        synchronized (pendingStats) {
            if (pendingStats.isEmpty()) {
                return;
            }
        }
        ThreadScheduler.post(3, new Runnable() {
            @Override
            public void run() {
                uploadStats();
            }
        });
    }

    static boolean uploadStats() {
        String url = statsUrl != null ? statsUrl : CrashConfig.getCrashRateUploadUrl();
        if (FileUtils2.isEmpty(url)) {
            return false;
        }
        StringBuilder body = new StringBuilder();
        Map<String, Integer> sent;
        synchronized (pendingStats) {
            sent = new LinkedHashMap<>(pendingStats);
        }
        for (Map.Entry<String, Integer> entry : sent.entrySet()) {
            body.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        if (CrashUploader.postBytes(url, body.toString().getBytes()) == null) {
            return false;
        }
        synchronized (pendingStats) {
            for (Map.Entry<String, Integer> entry : sent.entrySet()) {
                int left = pendingStats.get(entry.getKey()) - entry.getValue();
                if (left > 0) {
                    pendingStats.put(entry.getKey(), left);
                } else {
                    pendingStats.remove(entry.getKey());
                }
            }
        }
        return true;
    }

    /** Commands 301 to 303: no code of this app posts them. */
    public static void handleCommand(int code, Object[] args) {
        CrashLog.logWarning("CrashSwitch: unhandled command " + code);
    }

    /** Requests 351 to 354: no code of this app posts them. */
    public static boolean handleResult(int code, Object[] args) {
        CrashLog.logWarning("CrashSwitch: unhandled request " + code);
        return false;
    }
}
