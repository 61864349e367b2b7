/*
 * Hashes a string with a MessageDigest algorithm chosen by md5 or sha and returns the digest as
 * lowercase hex, or null when the input is null, blank or hashing fails.
 */
package com.valtevio.rhsdk.utils;

import com.common.decrypt_string;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class EncryptUtils {
    public static String md5(String str) {
        return encrypt(str, decrypt_string.decrypt(new int[]{3739, 246, 255, 174}));
    }

    public static String sha(String str) {
        return encrypt(str, decrypt_string.decrypt(new int[]{42089, 26, 1, 8}));
    }

    private static String encrypt(String str, String type) {
        String encrypt = null;
        // Null, empty or whitespace-only input skips hashing entirely and returns null.
        if (str != null && str.trim().length() != 0) {
            // A blank algorithm name falls back to a default one.
            if (type == null || type.trim().length() == 0) {
                type = decrypt_string.decrypt(new int[]{54263, 186, 179, 194});
            }

            try {
                MessageDigest md = MessageDigest.getInstance(type);
                md.reset();
                md.update(str.getBytes(Charset.forName(decrypt_string.decrypt(new int[]{35852, 89, 88, 74, 33, 52}))));
                encrypt = hex(md.digest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return encrypt;
    }

    private static String hex(byte[] buffer) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buffer.length; ++i) {
            // Adding 0x100 forces three hex digits and the substring keeps the last two, for
            // example byte 0x0A gives "10a" then "0a", and byte -1 gives "1ff" then "ff".
            sb.append(Integer.toHexString(0x0100 + (buffer[i] & 0x00FF)).substring(1, 3));
        }
        return sb.toString();
    }
}
