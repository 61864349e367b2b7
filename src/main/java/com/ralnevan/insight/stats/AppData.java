package com.ralnevan.insight.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.CrashType;

/**
 * Crash counts by type and process, with the time of the last one.
 */
public class AppData {
    private static final AppData instance = new AppData();

    public static AppData getInstance() {
        return instance;
    }

    public synchronized void recordCrash(CrashType type, long time, String processName) {
        SharedPreferences prefs = ApmCore.getContext().getSharedPreferences("npth_crash_stats", Context.MODE_PRIVATE);
        String key = type.getName() + '/' + processName;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).putLong(key + "/last", time).apply();
    }
}
