package com.bytedance.sdk.component.image.core.util;

/**
 * Tells image formats apart by their first bytes.
 */
public class ImageDataChecker {

    /**
     * GIF ("GIF8").
     */
    public static boolean isAnimated(byte[] data) {
        return startsWith(data, 0, 'G', 'I', 'F', '8');
    }

    /**
     * A format BitmapFactory decodes: JPEG, PNG, GIF, BMP, WebP (RIFF....WEBP) or HEIF ("ftyp").
     */
    public static boolean isEncoded(byte[] data) {
        return startsWith(data, 0, 0xFF, 0xD8)
                || startsWith(data, 0, 0x89, 'P', 'N', 'G')
                || isAnimated(data)
                || startsWith(data, 0, 'B', 'M')
                || (startsWith(data, 0, 'R', 'I', 'F', 'F') && startsWith(data, 8, 'W', 'E', 'B', 'P'))
                || startsWith(data, 4, 'f', 't', 'y', 'p');
    }

    private static boolean startsWith(byte[] data, int offset, int... prefix) {
        if (data == null || data.length < offset + prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if ((data[offset + i] & 0xFF) != prefix[i]) {
                return false;
            }
        }
        return true;
    }
}
