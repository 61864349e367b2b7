/*
 * Counts the entries of a directory whose path is built from two decoded strings around the
 * current process id, and returns -1 on any failure.
 */
package com.ralnevan.insight.util;

import com.common.decrypt_string;

import java.io.File;

public final class PidFileCounter {
    public static int countPidFiles() {
        int pid = android.os.Process.myPid();

        try {
            StringBuilder builder = new StringBuilder();
            builder.append(decrypt_string.decrypt(new int[]{43159, 184, 231, 229, 248, 244, 184}));
            builder.append(pid);
            builder.append(decrypt_string.decrypt(new int[]{65084, 19, 90, 88}));
            File fileDir = new File(builder.toString());
            // listFiles returns null when the path is not a readable directory, and the exception
            // that follows is caught below, so -1 covers that case too.
            return fileDir.listFiles().length;
        } catch (Throwable e) {
            return -1;
        }
    }
}
