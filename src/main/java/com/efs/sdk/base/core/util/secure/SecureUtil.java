package com.efs.sdk.base.core.util.secure;

import java.nio.charset.StandardCharsets;

public final class SecureUtil {
    private SecureUtil() {
    }

    /**
     * Encodes text with the app secret: each UTF-8 byte XORed with the secret's bytes in turn, so
     * the server holding the secret can read it back. An empty secret leaves the bytes as they are.
     */
    public static byte[] encode(String text, String secret) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] key = secret == null ? new byte[0] : secret.getBytes(StandardCharsets.UTF_8);
        if (key.length == 0) {
            return data;
        }
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        return data;
    }
}
