package com.efs.sdk.base.core.util;

import java.io.Closeable;
import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }

    /** Deletes a file or a folder with its content; null is ignored. */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
