package com.ralnevan.insight.runtime;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnevan.insight.ApmCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the device id across runs, with the time each id was first stored.
 */
public final class DeviceIdStore {
    private static final String PREFS = "npth_device";
    private static final String KEY_ID = "device_id";
    private static final String KEY_RECORDS = "records";
    private static final DeviceIdStore instance = new DeviceIdStore();

    public static DeviceIdStore getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return ApmCore.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getDeviceId(String defaultValue) {
        return prefs().getString(KEY_ID, defaultValue);
    }

    public synchronized void setDeviceId(String id) {
        JSONArray records = getRecords(Long.MAX_VALUE);
        try {
            records.put(new JSONObject().put(KEY_ID, id).put("time", System.currentTimeMillis()));
        } catch (JSONException ignored) {
        }
        prefs().edit().putString(KEY_ID, id).putString(KEY_RECORDS, records.toString()).apply();
    }

    /**
     * The ids stored no later than time.
     */
    public JSONArray getRecords(long time) {
        JSONArray result = new JSONArray();
        try {
            JSONArray records = new JSONArray(prefs().getString(KEY_RECORDS, "[]"));
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.optJSONObject(i);
                if (record != null && record.optLong("time") <= time) {
                    result.put(record);
                }
            }
        } catch (JSONException ignored) {
        }
        return result;
    }
}
