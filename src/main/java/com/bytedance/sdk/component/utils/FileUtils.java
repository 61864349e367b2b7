package com.bytedance.sdk.component.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * File helpers of the caches.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Deletes a file, or a folder with all it holds; a missing file is left alone. */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The files of a folder, oldest modified first; empty for a missing folder. */
    public static List<File> listFiles(File dir) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return new ArrayList<>();
        }
        List<File> result = new ArrayList<>(Arrays.asList(files));
        Collections.sort(result, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        return result;
    }

    /** Marks a file as just used, so caches trimmed by age keep it longest. */
    public static void updateLastModified(File file) {
        if (file != null && file.exists()) {
            file.setLastModified(System.currentTimeMillis());
        }
    }
}
