/*
 * Static logging entry points that take a tag, a message, format arguments, an extra object or a
 * throwable. In this code the bodies do nothing. The only forwarding is from logWarning to
 * logError.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.http2.HttpRequest2;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Logger2 {

    static {
        new ReentrantReadWriteLock();
    }

    public static class LogExtra {
    }

    /**
     * The request argument is not read; every request gets the same decoded one-character tag.
     */
    public static String getTag(HttpRequest2 httpRequest2) {
        return decrypt_string.decrypt(new int[]{21901});
    }

    public static void logMessage(String tag, String message) {
    }

    public static void logError(String tag, String message, Throwable t) {
    }

    public static void logException(String tag, Throwable t) {
    }

    public static void logArgs(String message, Object... args) {
    }

    public static void logFormat(String tag, String message, Object... args) {
    }

    public static void logInfo(String message) {
    }

    public static void logInfoWithExtra(String message, LogExtra extra) {
    }

    public static void logWarning(String tag, String message) {
        // A warning passes a null throwable, so it takes the same path as an error that has no
        // exception.
        logError(tag, message, null);
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logWarningFormat(String tag, String message, Object... args) {
    }
}
