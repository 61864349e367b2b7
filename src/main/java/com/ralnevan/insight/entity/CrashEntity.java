package com.ralnevan.insight.entity;

import android.content.Context;

import com.ralnevan.insight.runtime.collector.CollectorParams;
import com.ralnevan.insight.util.CrashFileUtils;
import com.ralnevan.insight.util.StackTraceUtils;
import com.ralnevan.insight.util.StoragePaths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One report as JSON. Fields go to the top level; tags (filter) and extras (custom) go to their
 * own objects, created on first use.
 */
public class CrashEntity {
    private static final String HEADER = "header";
    private static final String FILTERS = "filters";
    private static final String CUSTOM = "custom";

    protected JSONObject json;
    private Header header;

    public CrashEntity() {
        this(new JSONObject());
    }

    public CrashEntity(JSONObject json) {
        this.json = json;
    }

    /**
     * A report of a caught error: its time and stack, from the throwable when one is given.
     */
    public static CrashEntity create(long time, Context context, String stack, Throwable throwable) {
        CrashEntity entity = new CrashEntity();
        entity.put("crash_time", time);
        entity.put("data", throwable != null ? StackTraceUtils.getStackTraceString(throwable) : stack);
        if (context != null) {
            entity.put("package", context.getPackageName());
        }
        return entity;
    }

    public JSONObject getJson() {
        return json;
    }

    public CrashEntity put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public void addTag(String key, String value) {
        putSectionValue(json, FILTERS, key, value);
    }

    public void addExtra(String key, String value) {
        putSectionValue(json, CUSTOM, key, value);
    }

    public void setTimes(long appStartTime, long initTime) {
        put("app_start_time", appStartTime);
        put("sdk_init_time", initTime);
    }

    public void setPluginInfo(Map<String, Integer> pluginInfo) {
        if (pluginInfo == null) {
            return;
        }
        JSONArray plugins = new JSONArray();
        for (Map.Entry<String, Integer> entry : pluginInfo.entrySet()) {
            JSONObject plugin = new JSONObject();
            try {
                plugin.put("package_name", entry.getKey());
                plugin.put("version_code", entry.getValue());
            } catch (JSONException ignored) {
            }
            plugins.put(plugin);
        }
        put("plugin_info", plugins);
    }

    public void setPatchInfo(List<String> patchInfo) {
        if (patchInfo == null) {
            return;
        }
        put("patch_info", new JSONArray(patchInfo));
    }

    public void addInfo(Map<String, ?> info) {
        if (info == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : info.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    public void setRuntimeInfo(JSONObject runtimeInfo) {
        put("runtime", runtimeInfo);
    }

    public void setCollectorParams(CollectorParams params) {
        put("activity_trace", params.getActivityTrace());
    }

    /**
     * Copies every field of other over this one's.
     */
    public void mergeJson(JSONObject other) {
        if (other == null) {
            return;
        }
        Iterator<String> keys = other.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(key, other.opt(key));
        }
    }

    public void setHeader(Header header) {
        this.header = header;
        put(HEADER, header.getJson());
    }

    public Header getHeader() {
        if (header == null) {
            JSONObject headerJson = json.optJSONObject(HEADER);
            if (headerJson != null) {
                header = new Header(headerJson);
            }
        }
        return header;
    }

    public int getUploadState() {
        return json.optInt("upload_state", 0);
    }

    public int getMemoryState() {
        return json.has("memory_info") ? 1 : 0;
    }

    public int getFilterState() {
        return json.has(FILTERS) ? 1 : 0;
    }

    public int getThreadState() {
        return json.has("all_thread_stacks") ? 1 : 0;
    }

    public int getLaunchState() {
        return json.has("launch_did") ? 1 : 0;
    }

    public static void putAll(JSONObject target, Map<? extends String, ? extends String> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<? extends String, ? extends String> entry : map.entrySet()) {
            try {
                target.put(entry.getKey(), entry.getValue());
            } catch (JSONException ignored) {
            }
        }
    }

    public static void putError(JSONObject target, Throwable t) {
        try {
            target.put("npth_err_info", StackTraceUtils.getStackTraceString(t));
        } catch (JSONException ignored) {
        }
    }

    /**
     * Puts key = value into the object under section, creating the section when absent.
     */
    public static void putSectionValue(JSONObject target, String section, String key, String value) {
        try {
            JSONObject object = target.optJSONObject(section);
            if (object == null) {
                object = new JSONObject();
                target.put(section, object);
            }
            object.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public static String readProcessState(String session) {
        return readSessionFile(StoragePaths.getStateFile(new File(session)));
    }

    public static String readProcessFlag(String session) {
        return readSessionFile(StoragePaths.getHistoryFile(new File(session)));
    }

    public static String readProcessStatus(String session) {
        return readSessionFile(StoragePaths.getDumpFile(new File(session)));
    }

    public static String readProcessInfo(String session) {
        return readSessionFile(StoragePaths.getSessionFile(new File(session)));
    }

    /**
     * Files of a past process run, written by the native side; null when absent.
     */
    private static String readSessionFile(File file) {
        try {
            return file.exists() ? CrashFileUtils.readFileContent(file) : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
