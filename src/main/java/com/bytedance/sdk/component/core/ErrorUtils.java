/*
 * Formats the error text that is sent back to the page. formatError keeps only a numeric code
 * placed between fixed text. formatMessage wraps a message and, only in debug mode, adds the
 * message without its first and last characters as a hint.
 */
package com.bytedance.sdk.component.core;

import android.text.TextUtils;

import com.common.decrypt_string;

class ErrorUtils {

    /**
     * Static, so setDebugMode affects every caller in the process.
     */
    private static boolean debugMode;

    /**
     * For example, AbortException(-4, ...) yields -4 inside the fixed wrapper, and any other
     * Throwable yields 0. The exception's message is not included.
     */
    static String formatError(Throwable error) {
        int code = 0;
        if (error instanceof AbortException) {
            code = ((AbortException) error).code;
        }
        return decrypt_string.decrypt(new int[]{40028, 39, 126, 63, 51, 56, 57, 126, 102}) + code + decrypt_string.decrypt(new int[]{43072, 61});
    }

    static String formatMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return decrypt_string.decrypt(new int[]{14898, 73, 16, 81, 93, 86, 87, 16, 8, 3, 79});
        }
        // In debug mode the message needs at least two characters. A five-character message, for
        // example, gives its middle three as the hint.
        String hint = debugMode ? message.substring(1, message.length() - 1) : decrypt_string.decrypt(new int[]{1593});
        message = decrypt_string.decrypt(new int[]{36164, 63, 102, 39, 43, 32, 33, 102, 126, 117, 104, 102, 27, 27, 32, 37, 48, 37, 102, 126}) + message;
        if (!hint.isEmpty()) {
            message = message + decrypt_string.decrypt(new int[]{50417, 221}) + hint + decrypt_string.decrypt(new int[]{30383, 210});
        } else {
            message = message + decrypt_string.decrypt(new int[]{30383, 210});
        }
        return message;
    }

    static void setDebugMode(boolean debug) {
        ErrorUtils.debugMode = debug;
    }

    static String getTag() {
        return decrypt_string.decrypt(new int[]{24804});
    }
}
