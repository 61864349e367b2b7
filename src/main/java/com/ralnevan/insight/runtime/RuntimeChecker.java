package com.ralnevan.insight.runtime;

import com.ralnevan.insight.upload.ExceptionModuleManager;
import com.ralnevan.insight.entity.CrashEntityBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The module switches sent by the config server (or loaded from the saved copy): an array of
 * module objects. Until a config is applied, crash collection runs with its defaults and events
 * are held back.
 */
public final class RuntimeChecker {
    /**
     * 0 no config, 1 loaded from file, 2 fetched from the server.
     */
    private static volatile int state;
    private static volatile JSONArray config;

    /**
     * Applies a module array. A fetched one (save) is also stored with its time, for
     * ExceptionModuleManager.needsRefresh. A null array leaves the defaults.
     */
    public static synchronized void applyConfig(JSONArray modules, boolean save) {
        if (modules == null) {
            return;
        }
        config = modules;
        state = save ? 2 : 1;
        if (save) {
            for (String key : CrashEntityBuilder.getModuleKeys()) {
                ExceptionModuleManager.recordTimestamp(key);
            }
            ExceptionModuleManager.saveModules(true, modules);
        }
    }

    public static int getRuntimeState() {
        return state;
    }

    public static boolean isReady() {
        return config != null;
    }

    public static int getConfigVersion() {
        return (int) query(new String[]{"version"}, 0);
    }

    /**
     * The number at the path inside any module object, or -1.
     */
    public static int query(String[] path) {
        return (int) query(path, -1);
    }

    private static long query(String[] path, long defaultValue) {
        JSONArray modules = config;
        if (modules == null) {
            return defaultValue;
        }
        for (int i = 0; i < modules.length(); i++) {
            Object value = modules.optJSONObject(i);
            for (int j = 0; value instanceof JSONObject && j < path.length; j++) {
                value = ((JSONObject) value).opt(path[j]);
            }
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
        }
        return defaultValue;
    }

    /**
     * Crash collection stays on unless the config turns it off.
     */
    public static boolean isEnabled() {
        return query(new String[]{"crash_module", "switch"}, 1) != 0;
    }

    public static boolean isRuntimeSupported() {
        return query(new String[]{"crash_module", "logcat"}, 1) != 0;
    }

    public static boolean isCollectingEnabled() {
        return query(new String[]{"crash_module", "anr_all_process"}, 0) != 0;
    }

    public static boolean isTraceEnabled() {
        return query(new String[]{"crash_module", "anr_trace"}, 0) != 0;
    }

    /**
     * The thread-name patterns ANR reports skip, the first entry naming the process tag; null
     * without a config.
     */
    public static JSONArray getThreadConfig() {
        JSONArray modules = config;
        if (modules == null) {
            return null;
        }
        for (int i = 0; i < modules.length(); i++) {
            JSONObject module = modules.optJSONObject(i);
            JSONArray threads = module == null ? null : module.optJSONArray("ignore_threads");
            if (threads != null) {
                return threads;
            }
        }
        return null;
    }

    /**
     * An owner's events are accepted once a config is in force.
     */
    public static boolean isValidOwner(Object owner) {
        return owner != null && config != null;
    }

    /**
     * ... and the config does not switch that event type off.
     */
    public static boolean isValidOwner(Object owner, String eventType) {
        return isValidOwner(owner) && query(new String[]{"event_switch", eventType}, 1) != 0;
    }
}
