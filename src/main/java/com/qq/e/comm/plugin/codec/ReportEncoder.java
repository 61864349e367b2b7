/*
 * Encrypts a report string into URL-safe Base64 text after logging it under a tag chosen by its
 * category. encodeReport first hands the raw content to logReport. It then encrypts the string's
 * bytes in the CharsetConstants charset, encodes the result and swaps one decoded substring for
 * another. A failure during encryption or replacement yields null rather than an exception.
 */
package com.qq.e.comm.plugin.codec;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.CharsetConstants;
import com.qq.ads.comm.plugin.util.CipherUtil;
import com.qq.ads.comm.plugin.util.Logger2;

public class ReportEncoder {

    // Encodes the content, Base64 (URL-safe, no wrap) encodes the result and applies a character replacement
    public static String encodeReport(String str, String category) {
        // Logging runs before the empty check, so null or empty content is still handed to
        // logReport.
        logReport(str, category);
        // Null or empty input returns null without reaching the cipher.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String encoded;
        try {
            // A CryptoException or a NullPointerException during encoding returns null instead of
            // propagating, so callers must handle null.
            encoded = Base64.encodeToString(CipherUtil.encryptPayload(str.getBytes(CharsetConstants.charset)),
                    Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (CipherUtil.CryptoException | NullPointerException e) {
            return null;
        }
        // Both the search text and its replacement are decoded at run time, and String.replace
        // swaps every occurrence in the encoded text, not just the first.
        String target = decrypt_string.decrypt(new int[]{35086, 51});
        String replacement = decrypt_string.decrypt(new int[]{63825});
        try {
            return encoded.replace(target, replacement);
        } catch (NullPointerException e) {
            return null;
        }
    }

    /**
     * Chooses one of three log tags by comparing the category with three decoded names, and a
     * category matching none of them logs nothing. Every branch uses the same format and passes
     * the content as its single argument.
     */
    private static void logReport(String content, String category) {
        boolean matchesFirst = TextUtils.equals(category, decrypt_string.decrypt(new int[]{61934, 141, 130, 135, 141, 133}));
        String format = decrypt_string.decrypt(new int[]{13769, 92009, 93711, 92036, 117459, 236, 186, 233});
        if (matchesFirst) {
            Logger2.logFormat(decrypt_string.decrypt(new int[]{10730, 141, 142, 158, 181, 158, 139, 141, 181, 154, 181, 137, 134,
                    131, 137, 129}), format, new Object[]{content});
        } else if (TextUtils.equals(category, decrypt_string.decrypt(new int[]{4308, 177, 172, 164, 187, 167, 161, 166, 177}))) {
            Logger2.logFormat(decrypt_string.decrypt(new int[]{63452, 187, 184, 168, 131, 168, 189, 187, 131, 172, 131, 185, 164,
                    172, 179, 175, 169, 174, 185}), format, new Object[]{content});
        } else if (TextUtils.equals(category, decrypt_string.decrypt(new int[]{16024, 234, 253, 233, 237, 253, 235, 236}))) {
            Logger2.logFormat(decrypt_string.decrypt(new int[]{4354, 101, 102, 118, 93, 118, 99, 101, 93, 114, 93, 112, 103, 115,
                    119, 103, 113, 118}), format, new Object[]{content});
        }
    }
}
