package com.bytedance.sdk.component.utils;

/**
 * Tells image formats apart by their first bytes.
 */
public final class ByteUtils {
    private ByteUtils() {
    }

    /** How many leading bytes detectType needs. */
    public static int headLength() {
        return 12;
    }

    /** "gif", "png", "jpg", "webp" or "bmp"; "unknown" for anything else. */
    public static String detectType(byte[] head) {
        if (head == null) {
            return "unknown";
        }
        if (startsWith(head, 0, 'G', 'I', 'F', '8')) {
            return "gif";
        }
        if (startsWith(head, 0, 0x89, 'P', 'N', 'G')) {
            return "png";
        }
        if (startsWith(head, 0, 0xFF, 0xD8, 0xFF)) {
            return "jpg";
        }
        if (startsWith(head, 0, 'R', 'I', 'F', 'F') && startsWith(head, 8, 'W', 'E', 'B', 'P')) {
            return "webp";
        }
        if (startsWith(head, 0, 'B', 'M')) {
            return "bmp";
        }
        return "unknown";
    }

    private static boolean startsWith(byte[] data, int offset, int... expected) {
        if (data.length < offset + expected.length) {
            return false;
        }
        for (int i = 0; i < expected.length; i++) {
            if ((data[offset + i] & 0xFF) != expected[i]) {
                return false;
            }
        }
        return true;
    }
}
