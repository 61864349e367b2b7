package com.bytedance.sdk.component.codec.hex;

import java.io.Closeable;

/** Stream helpers of the caches. */
public final class IoUtils {
    private IoUtils() {
    }

    /** Closes a stream or snapshot, ignoring null and any failure. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
