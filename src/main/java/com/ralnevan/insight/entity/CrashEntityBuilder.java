package com.ralnevan.insight.entity;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.Session;
import com.ralnevan.insight.identity.DeviceIdManager;
import com.ralnevan.insight.util.CrashFileUtils;
import com.ralnevan.insight.util.StackTraceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * Builds the parts of reports that are not collected step by step: the thread lists of a crash,
 * the config request, event owners' entries, and the final upload JSON.
 */
public final class CrashEntityBuilder {
    private static final String ATTACHED_FILE = "all_threads.json";
    private static final String[] MODULE_KEYS = {"exception_modules", "npth"};
    private static final int THREADS_PER_PART = 64;

    /**
     * Told of each finished upload JSON (onBuilt) or each part of a split report (onSplit).
     */
    public abstract static class Callback {
        public void onBuilt(JSONObject entity) {
        }

        public void onSplit(JSONObject entity) {
        }
    }

    public static File getAttachedFile(File crashDir) {
        return new File(crashDir, ATTACHED_FILE);
    }

    /**
     * The stacks of all live threads but the crashing one, also written next to the crash files
     * for the upload. Null when the threads cannot be read.
     */
    public static JSONArray buildExtraInfo(Throwable throwable, Thread crashThread, File crashDir) {
        try {
            JSONArray threads = new JSONArray();
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                Thread thread = entry.getKey();
                if (thread == crashThread) {
                    continue;
                }
                threads.put(new JSONObject()
                        .put("thread_name", thread.getName())
                        .put("state", String.valueOf(thread.getState()))
                        .put("stack", StackTraceUtils.formatStackTrace(entry.getValue())));
            }
            CrashFileUtils.writeJsonArray(getAttachedFile(crashDir), threads, false);
            return threads;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Thread header lines ("name" ... state) of an ANR trace, as objects.
     */
    public static JSONArray parseThreadStates(String trace) {
        JSONArray states = new JSONArray();
        if (trace == null) {
            return states;
        }
        for (String line : trace.split("\n")) {
            int end = line.indexOf('"', 1);
            if (line.startsWith("\"") && end > 0) {
                try {
                    states.put(new JSONObject().put("thread_name", line.substring(1, end))
                            .put("state", line.substring(end + 1).trim()));
                } catch (JSONException ignored) {
                }
            }
        }
        return states;
    }

    /**
     * One report per part of at most 64 thread states; the whole report when there are none.
     */
    public static void splitByThreads(JSONObject entity, JSONArray threadStates, Callback callback) {
        if (threadStates == null || threadStates.length() == 0) {
            callback.onSplit(entity);
            return;
        }
        for (int start = 0; start < threadStates.length(); start += THREADS_PER_PART) {
            try {
                JSONObject part = new JSONObject(entity.toString());
                JSONArray threads = new JSONArray();
                for (int i = start; i < Math.min(start + THREADS_PER_PART, threadStates.length()); i++) {
                    threads.put(threadStates.opt(i));
                }
                part.put("thread_states", threads);
                callback.onSplit(part);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * A native crash's thread entries: its own thread first, the thread list, then details.
     */
    public static JSONArray mergeThreads(JSONObject threadInfo, JSONArray threadList, JSONArray details) {
        JSONArray threads = new JSONArray();
        if (threadInfo != null) {
            threads.put(threadInfo);
        }
        for (JSONArray array : new JSONArray[]{threadList, details}) {
            for (int i = 0; array != null && i < array.length(); i++) {
                threads.put(array.opt(i));
            }
        }
        return threads;
    }

    /**
     * The upload JSON: the report with the thread list beside it.
     */
    public static void assemble(JSONObject report, JSONArray threads, Callback callback) {
        try {
            JSONObject wrapped = new JSONObject(report.toString());
            wrapped.put("all_threads", threads);
            callback.onBuilt(wrapped);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Body of the module config request: who asks, and for which modules.
     */
    public static JSONObject build() {
        JSONObject body = new JSONObject();
        try {
            body.put("aid", ApmCore.getConfig().getId());
            body.put("device_id", DeviceIdManager.getDeviceId(ApmCore.getContext()));
            body.put("sdk_version", ApmCore.getVersion());
            body.put("modules", new JSONArray(java.util.Arrays.asList(MODULE_KEYS)));
        } catch (JSONException ignored) {
        }
        return body;
    }

    /**
     * The entries of an events batch that name its owner.
     */
    public static JSONArray build(Object owner) {
        JSONArray entries = new JSONArray();
        try {
            entries.put(new JSONObject().put("owner", owner instanceof Session ? ((Session) owner).getId() : String.valueOf(owner)));
        } catch (JSONException ignored) {
        }
        return entries;
    }

    /**
     * The owner of a caught error, with the depth of its stack.
     */
    public static JSONObject build(Object owner, Throwable throwable, StackTraceElement[] stack) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("owner", String.valueOf(owner));
            entry.put("exception", throwable.getClass().getName());
            entry.put("depth", stack.length);
        } catch (JSONException ignored) {
        }
        return entry;
    }

    public static String[] getModuleKeys() {
        return MODULE_KEYS;
    }

    public static int getModuleCount() {
        return MODULE_KEYS.length;
    }
}
