package com.bytedance.sdk.component.utils;

/** Argument checks that fail loudly with the caller's message. */
public final class CheckUtils {
    private CheckUtils() {
    }

    /** Throws IllegalArgumentException when the condition does not hold. */
    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Throws NullPointerException when the value is null. */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
