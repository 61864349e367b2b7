/*
 * Small I/O helpers that close resources without propagating errors and that forward a file path
 * and descriptor to EventLogger.
 */
package com.ralnevan.insight.util;

import com.ralnevan.insight.library.EventLogger;
import com.common.decrypt_string;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.ZipFile;

public final class IoUtils {

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            // Any Throwable is swallowed, not just IOException, so the call can run in finally
            // blocks without replacing an earlier error.
            try {
                c.close();
            } catch (Throwable ignore) {

            }
        }
    }

    public static void closeZipQuietly(ZipFile c) {
        if (c == null) return;
        try {
            // Unlike closeQuietly, only IOException is caught here, so runtime errors from close
            // still propagate.
            c.close();
        } catch (IOException e) {
        }
    }

    public static void logEvent(String filePath, int fd) {
        // The event carries the path and fd followed by two fixed -1 values, under two decoded
        // name strings.
        EventLogger.log(decrypt_string.decrypt(new int[]{15283,210,221,215,193,220,218,215,157,220,192,157,245,218,223,214,230,199,218,223,192}), decrypt_string.decrypt(new int[]{5652,103,113,96,68,113,102,121,125,103,103,125,123,122,103}), new Object[]{filePath, fd, -1, -1});
    }
}
