package com.ralnevan.insight.runtime;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnevan.insight.ApmCore;

/**
 * Start times of past process runs, by session, so an uploaded report can tell whether it came
 * from a run's start.
 */
public class StartTimeRecorder {
    private static final String PREFS = "npth_start_times";

    private static SharedPreferences prefs() {
        return ApmCore.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Records this run's start on the first call of the run.
     */
    public static String getStartTime(long crashTime, String session) {
        SharedPreferences prefs = prefs();
        if (!prefs.contains(ApmCore.getSubDirName())) {
            prefs.edit().putString(ApmCore.getSubDirName(), String.valueOf(ApmCore.getAppStartTime())).apply();
        }
        return prefs.getString(session, null);
    }

    /**
     * Forgets the runs whose reports have been sent, keeping this one.
     */
    public static void clear() {
        SharedPreferences prefs = prefs();
        String current = prefs.getString(ApmCore.getSubDirName(), null);
        SharedPreferences.Editor editor = prefs.edit().clear();
        if (current != null) {
            editor.putString(ApmCore.getSubDirName(), current);
        }
        editor.apply();
    }
}
