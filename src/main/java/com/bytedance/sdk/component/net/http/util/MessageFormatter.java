package com.bytedance.sdk.component.net.http.util;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Message formatting and the default charset of the HTTP layer.
 */
public final class MessageFormatter {
    public static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");

    private MessageFormatter() {
    }

    /** String.format with Locale.US, so numbers don't follow the device locale. */
    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
