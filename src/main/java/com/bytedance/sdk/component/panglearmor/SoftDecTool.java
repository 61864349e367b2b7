package com.bytedance.sdk.component.panglearmor;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.component.storage.AppContextHolder;

/**
 * The armor's shared state: its preference files, and the last score the ad bridge handed back with
 * the time it came (acs, act).
 */
public final class SoftDecTool {
    public static volatile double acs;
    public static volatile long act;

    private SoftDecTool() {
    }

    /** The app's private preference file of this name, or null before there is an application. */
    public static SharedPreferences getSharedPreferences(String name) {
        Context context = AppContextHolder.getContext();
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Keeps a score from the bridge with the time it came. */
    public static void ua(double score, long time) {
        acs = score;
        act = time;
    }
}
