package com.efs.sdk.base.core.util;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps its files: one folder under the app's files folder.
 */
public final class CacheFileUtil {
    private CacheFileUtil() {
    }

    public static File getCacheDir(Context context) {
        return new File(context.getFilesDir(), "efs");
    }

    /** Cached logs waiting for upload, one folder for normal and one for code logs. */
    public static File getLogDir(Context context, boolean codeLog) {
        return new File(getCacheDir(context), codeLog ? "codelog" : "log");
    }

    public static File getFlowLimitFile(Context context, String appId) {
        return new File(getCacheDir(context), "flow_" + appId);
    }
}
