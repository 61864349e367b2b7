package com.tencent.turingfd.sdk.ams.au;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

// Hardware facts sent with the id request, each as comma separated numbers.
public class LeoMinor {

    // Total and free bytes of the data partition.
    public static String getStorageInfo(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes() + "," + stat.getAvailableBytes();
    }

    // Total and free memory in bytes.
    public static String getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem + "," + info.availMem;
    }

    // Core count and hardware name.
    public static String getCpuInfo() {
        return Runtime.getRuntime().availableProcessors() + "," + Build.HARDWARE;
    }

    // Level, scale and status of the battery; null when the system has no battery state.
    public static String getBatteryInfo(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return null;
        }
        return battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) + "," + battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                + "," + battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    }

    public static String getKernelInfo() {
        return System.getProperty("os.version");
    }

    // Width and height in pixels.
    public static String getScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "," + metrics.heightPixels;
    }

    // Density dpi and the physical dpi on both axes.
    public static String getDisplayInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.densityDpi + "," + metrics.xdpi + "," + metrics.ydpi;
    }
}
