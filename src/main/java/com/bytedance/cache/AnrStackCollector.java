/*
 * Gathers diagnostic data for the current process: a JSON object holding the main thread's
 * formatted stack, and the formatted error state that ActivityManager reports when that state
 * belongs to this process.
 */
package com.bytedance.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.bytedance.diagnostics.process.ProcessInfoUtils;
import com.bytedance.diagnostics.process.StackTraceFormatter;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AnrStackCollector {
    public static JSONObject buildStackJson(boolean background) throws JSONException {
        // Reads the stack of the thread behind the main Looper at the moment of the call, so the
        // result shows only what the main thread is doing right then.
        final StackTraceElement[] stackTraceElements = Looper.getMainLooper().getThread().getStackTrace();
        final JSONObject reportJson = new JSONObject();
        reportJson.put(decrypt_string.decrypt(new int[]{57873, 101, 121, 99, 116, 112, 117, 78, 127, 100, 124, 115, 116, 99}), 1);
        final String stackContent = StackTraceFormatter.format(stackTraceElements);
        reportJson.put(decrypt_string.decrypt(new int[]{1537, 108, 96, 104, 111, 82, 117, 96, 98, 106, 71, 115, 110, 108, 85, 115, 96, 98, 100}), stackContent);
        return reportJson;
    }

    static String findAnrReport(Context context, int pid) {
        final ActivityManager.ProcessErrorStateInfo procErrorStateInfo =
                ProcessInfoUtils.findProcessErrorState(context, pid);

        // Returns the text only when a state was found and its pid is this process's own; when no
        // state is found or the pid differs, the caller gets null.
        if (procErrorStateInfo != null && android.os.Process.myPid() == procErrorStateInfo.pid) {
            return AnrInfoFormatter.formatErrorInfo(procErrorStateInfo);
        }

        return null;
    }
}
