package com.bytedance.sdk.component.utils;

import android.content.Context;

import java.io.File;

/**
 * The SDK's cache folders of a name: getExternalCacheDir under the app's external cache folder (the internal one
 * when there is none), getInternalCacheDir under the internal cache folder. In a multi-process app a process other
 * than the main one gets its own folder, named after the process, so processes don't share files.
 */
public final class CacheDirUtils {
    private CacheDirUtils() {
    }

    public static File getExternalCacheDir(Context context, boolean multiProcess, String name) {
        File base = context.getExternalCacheDir();
        return new File(base != null ? base : context.getCacheDir(), folderName(context, multiProcess, name));
    }

    public static File getInternalCacheDir(Context context, boolean multiProcess, String name) {
        return new File(context.getCacheDir(), folderName(context, multiProcess, name));
    }

    private static String folderName(Context context, boolean multiProcess, String name) {
        if (!multiProcess || ProcessUtils.isMainProcess(context)) {
            return name;
        }
        String process = ProcessUtils.getProcessName(context);
        return process == null ? name : name + "-" + process.replace(':', '_');
    }
}
