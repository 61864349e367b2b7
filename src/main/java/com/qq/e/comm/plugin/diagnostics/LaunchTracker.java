package com.qq.e.comm.plugin.diagnostics;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.e.comm.plugin.loader.PluginManager;

/**
 * Counts the SDK's activity launches per kind in its own preferences. Callers record before
 * starting the activity and commit, so a launch that crashes the start is still counted.
 */
public class LaunchTracker {
    private static final String PREFS_NAME = "gdt_launch_tracker";
    private static final String KEY_PREFIX = "launch_";

    private static volatile LaunchTracker instance;

    private final SharedPreferences prefs;

    private LaunchTracker(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static LaunchTracker getInstance() {
        if (instance == null) {
            synchronized (LaunchTracker.class) {
                if (instance == null) {
                    instance = new LaunchTracker(PluginManager.getInstance().getAppContext());
                }
            }
        }
        return instance;
    }

    /** One more launch of this kind, as an edit the caller commits. */
    public SharedPreferences.Editor record(int kind) {
        String key = KEY_PREFIX + kind;
        return prefs.edit().putInt(key, prefs.getInt(key, 0) + 1);
    }
}
