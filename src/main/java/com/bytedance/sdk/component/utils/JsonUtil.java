package com.bytedance.sdk.component.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's transport and storage form of a JSON text: Base64 of its UTF-8 bytes. decode gives
 * null for null or text that is not in that form.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
