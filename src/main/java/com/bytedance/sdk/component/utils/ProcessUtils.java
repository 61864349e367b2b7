package com.bytedance.sdk.component.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * The current process's name and whether it is the app's main process.
 */
public final class ProcessUtils {
    private static volatile String processName;

    private ProcessUtils() {
    }

    public static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        if ((name == null || name.isEmpty()) && context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> infos = manager != null ? manager.getRunningAppProcesses() : null;
            if (infos != null) {
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        if (name != null && !name.isEmpty()) {
            processName = name;
        }
        return name;
    }

    /** The main process carries the package name; an unknown name counts as main. */
    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        return name == null || name.isEmpty() || context == null || name.equals(context.getPackageName());
    }
}
