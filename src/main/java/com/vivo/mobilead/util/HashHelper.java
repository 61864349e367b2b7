package com.vivo.mobilead.util;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Ids for requests, ad tokens and downloads, and the hash that names cached files.
 */
public class HashHelper {

    /**
     * The MD5 of the text as 32 lowercase hex digits; null gives "".
     */
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    public static String generateReqId() {
        return randomId();
    }

    public static String generateToken() {
        return randomId();
    }

    public static String generateTraceId() {
        return randomId();
    }

    private static String randomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
