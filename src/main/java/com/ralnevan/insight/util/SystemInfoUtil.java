package com.ralnevan.insight.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.util.HashMap;
import java.util.Map;

/**
 * Storage figures for a report, in bytes.
 */
public class SystemInfoUtil {

    public static Map<String, Object> getSystemInfo(Context context) {
        Map<String, Object> info = new HashMap<>();
        try {
            StatFs data = new StatFs(Environment.getDataDirectory().getPath());
            info.put("inner_free", data.getAvailableBytes());
            info.put("inner_total", data.getTotalBytes());
            info.put("files_dir_free", context.getFilesDir().getUsableSpace());
        } catch (Throwable ignored) {
        }
        return info;
    }
}
