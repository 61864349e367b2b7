package com.bytedance.sdk.openadsdk.helper;

import android.os.Environment;

/** State of the shared external storage, as Environment reports it (e.g. mounted). */
public final class StorageUtils {
    private StorageUtils() {
    }

    public static String getExternalStorageState() {
        return Environment.getExternalStorageState();
    }
}
