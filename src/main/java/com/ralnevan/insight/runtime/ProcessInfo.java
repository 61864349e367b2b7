package com.ralnevan.insight.runtime;

import android.app.ActivityManager;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The processes of this app the system lists, with their importance.
 */
public class ProcessInfo {

    public static JSONArray collect(Context context) {
        JSONArray result = new JSONArray();
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
            if (processes == null) {
                return result;
            }
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                result.put(new JSONObject().put("name", process.processName).put("pid", process.pid)
                        .put("importance", process.importance));
            }
        } catch (JSONException | RuntimeException ignored) {
        }
        return result;
    }
}
