package com.ralnevan.insight.dump;

import com.ralnevan.insight.upload.Uploader;
import com.ralnevan.insight.util.CrashFileUtils;

import java.io.File;
import java.util.Collections;

/**
 * Sends a finished dump file as is and deletes it once sent.
 */
public class DumpHandler {
    private static final DumpHandler instance = new DumpHandler();

    public static DumpHandler getInstance() {
        return instance;
    }

    public void handle(String path) {
        File file = new File(path);
        if (Uploader.uploadDump(Uploader.getDumpUrl(), null, path, new File[]{file},
                Collections.singletonMap("name", file.getName()))) {
            CrashFileUtils.deleteRecursively(file);
        }
    }
}
