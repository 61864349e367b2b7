/*
 * Resolves the current process name by trying three sources in order, caching the first non-empty
 * answer in a static field. The sources are the platform Application API on API level 28 and
 * later, a reflective call to a static method of a decoded class, and a scan of running app
 * processes for this pid. Each source returns null on failure, so the next one is tried.
 */
package com.bytedance.diagnostics.process;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class ProcessNameResolver {
    private static String processName;

    /**
     * An empty result counts as a miss, so each call without a cached name repeats the whole
     * chain. The last source's result is stored and returned even when it is null.
     */
    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        } else {
            processName = getProcessNameFromApp();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            } else {
                processName = getProcessNameViaReflection();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                } else {
                    processName = getProcessNameFromActivityManager(context);
                    return processName;
                }
            }
        }
    }

    private static String getProcessNameFromApp() {
        // Application.getProcessName exists only from API level 28, so older devices go straight
        // to the next source.
        if (Build.VERSION.SDK_INT < 28) {
            return null;
        } else {
            try {
                return Application.getProcessName();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private static String getProcessNameViaReflection() {
        String processName = null;
        String className = decrypt_string.decrypt(new int[]{41064, 9, 6, 12, 26, 7, 1, 12, 70, 9, 24, 24, 70, 41, 11, 28, 1, 30, 1, 28, 17, 60, 0, 26, 13, 9, 12});
        String methodName = decrypt_string.decrypt(new int[]{6586, 217, 207, 200, 200, 223, 212, 206, 234, 200, 213, 217, 223, 201, 201, 244, 219, 215, 223});
        try {
            // The class is loaded without initialising it, through the loader that loaded
            // Application.
            Class targetClass = Class.forName(className, false, Application.class.getClassLoader());
            Method method = targetClass.getDeclaredMethod(methodName, new Class[0]);
            method.setAccessible(true);
            // The method is invoked statically with no arguments. A non-String result, including
            // null, is treated as no answer.
            Object result = method.invoke((Object) null);
            if (!(result instanceof String)) {
                return processName;
            }

            processName = (String) result;
        } catch (Throwable e) {
            // Any failure in loading, lookup or invocation prints the stack trace and leaves the
            // result null.
            e.printStackTrace();
        }
        return processName;
    }

    private static String getProcessNameFromActivityManager(Context context) {
        if (context == null) {
            return null;
        }
        int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{8448, 97, 99, 116, 105, 118, 105, 116, 121}));
        if (activityManager != null) {
            // Entries are matched by pid against Process.myPid. The result is null if no entry
            // matches, or if the list or the service is null.
            List<RunningAppProcessInfo> procInfoList = activityManager.getRunningAppProcesses();
            if (procInfoList != null) {
                Iterator<RunningAppProcessInfo> iterator = procInfoList.iterator();
                while (iterator.hasNext()) {
                    RunningAppProcessInfo procInfo = iterator.next();
                    if (procInfo.pid == pid) {
                        return procInfo.processName;
                    }
                }
            }
        }
        return null;
    }
}
