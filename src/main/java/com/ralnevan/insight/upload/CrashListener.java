/*
 * Holds crash listeners in a static concurrent queue and notifies them of at most one crash.
 * dispatch wraps the crash JSON in a CrashInfo and polls every queued listener, calling onCrash
 * with that shared payload. It then sets the queue to null. CrashInfo picks the record to read by
 * crash type and returns its fields, with defaults when they are absent.
 */
package com.ralnevan.insight.upload;

import com.ralnevan.insight.CrashType;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class CrashListener {
    private static ConcurrentLinkedQueue<CrashListener> listeners = new ConcurrentLinkedQueue();

    static void dispatch(CrashType type, JSONObject crashJson) {
        if (listeners != null && !listeners.isEmpty()) {
            CrashInfo payload = new CrashInfo(crashJson, type);

            while(!listeners.isEmpty()) {
                CrashListener listener = listeners.poll();
                if (listener != null) {
                    listener.onCrash(type, payload);
                }
            }

            // With the queue null, the check above makes every later dispatch return without
            // building a payload or calling anyone.
            listeners = null;
        }

    }

    public abstract void onCrash(CrashType type, CrashListener.CrashInfo payload);

    public static class CrashInfo {
        private JSONObject data;
        private JSONObject extra;
        private CrashType crashType;

        CrashInfo(JSONObject crashJson, CrashType type) {
            this.crashType = type;
            // For LAUNCH the input holds an array under one key, and its first element is used as
            // the record. For other types the whole object is the record. The extra object is
            // always read from the top-level input.
            if (type == CrashType.LAUNCH) {
                this.data = ((JSONArray)crashJson.opt(com.common.decrypt_string.decrypt(new int[]{19135,219,222,203,222}))).optJSONObject(0);
            } else {
                this.data = crashJson;
            }

            this.extra = crashJson.optJSONObject(com.common.decrypt_string.decrypt(new int[]{50421,157,144,148,145,144,135}));
        }

        public String getDetail() {
            return this.data.optString(com.common.decrypt_string.decrypt(new int[]{24711,228,245,230,244,239,216,243,239,245,226,230,227,216,233,230,234,226}), null);
        }

        public long getPid() {
            // optInt returns -1 when the key is absent or not numeric, and the int is widened to
            // the long return type.
            return this.data.optInt(com.common.decrypt_string.decrypt(new int[]{17847,214,199,199,232,196,195,214,197,195,232,195,222,218,210}), -1);
        }

        public long getCrashTime() {
            JSONObject source;
            String key;
            // JAVA and LAUNCH read the time from the same key, NATIVE from another. Any other type
            // has no time and gets -1.
            switch(this.crashType) {
                case JAVA:
                    source = this.data;
                    key = com.common.decrypt_string.decrypt(new int[]{60225,37,32,53,32});
                    break;
                case NATIVE:
                    source = this.data;
                    key = com.common.decrypt_string.decrypt(new int[]{29410,145,150,131,129,137});
                    break;
                case LAUNCH:
                    source = this.data;
                    key = com.common.decrypt_string.decrypt(new int[]{60225,37,32,53,32});
                    break;
                default:
                    return -1L;
            }

            // optLong also yields -1 when the key is missing or not numeric, so callers cannot
            // tell an absent time from an unsupported type.
            return source.optLong(key, -1L);
        }

        public JSONObject getThreadInfo() {
            return this.data.optJSONObject("thread_info");
        }

        public JSONArray getThreadList() {
            return this.data.optJSONArray("thread_list");
        }
    }
}
