/*
 * Forwards a message to the SDK debug log under a fixed decrypted tag, but only while the static
 * debug flag is on.
 */
package com.vivo.mobilead.f.device;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;

/**
 * Logger
 */
public final class DebugLogger {

    /** 设置是否打印日志 */
    private static boolean debugEnabled;

    public static void log(Object msg) {
        if (!debugEnabled) {
            return;
        }
        // A null message is swapped for a decrypted placeholder so the toString call below cannot
        // throw.
        if (msg == null) {
            msg =  decrypt_string.decrypt(new int[]{9033, 117, 39, 60, 37, 37, 119});
        }
        final String content = msg.toString();

        VADLog.d(decrypt_string.decrypt(new int[]{5624, 183, 185, 177, 188}), content);
    }

}
