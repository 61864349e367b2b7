package com.qq.e.dl.runtime;

import com.qq.ads.comm.plugin.util.Logger2;

/**
 * The template engine's log.
 */
public class DLLogger {

    public static void log(String tag, String message) {
        Logger2.logMessage(tag, message);
    }
}
