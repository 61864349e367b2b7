/*
 * Computes hex digests of files and strings with MessageDigest and renders bytes as text through
 * the HEX_DIGITS table. digestOfFile streams the file in 16 KB chunks, while digestOfString hashes
 * the string's encoded bytes. Both end in toHexString, which calls toHex once per byte. Failures
 * are swallowed and turned into fallback return values instead of exceptions.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class DigestUtil {
    private static final String[] HEX_DIGITS = {decrypt_string.decrypt(new int[]{41035, 123}), decrypt_string.decrypt(new int[]{33900, 93}), decrypt_string.decrypt(new int[]{58229, 71}), decrypt_string.decrypt(new int[]{43393, 178}), decrypt_string.decrypt(new int[]{50341, 145}), decrypt_string.decrypt(new int[]{18416, 197}), decrypt_string.decrypt(new int[]{14519, 129}), decrypt_string.decrypt(new int[]{39745, 118}), decrypt_string.decrypt(new int[]{62516, 12}),
            decrypt_string.decrypt(new int[]{61102, 151}), decrypt_string.decrypt(new int[]{28105, 168}), decrypt_string.decrypt(new int[]{25689, 59}), decrypt_string.decrypt(new int[]{34201, 250}), decrypt_string.decrypt(new int[]{62417, 181}), decrypt_string.decrypt(new int[]{3135, 90}), decrypt_string.decrypt(new int[]{9367, 241})};

    private static String toHex(byte b) {
        // Maps the signed byte onto 0..255, then splits it into its high and low nibble. Example:
        // -86 becomes 170, giving d2 = 10 and d3 = 10.
        int d1 = b;
        if (d1 < 0) {
            d1 += 256;
        }
        int d2 = d1 / 16;
        int d3 = d1 % 16;
        return String.valueOf(HEX_DIGITS[d2]) + HEX_DIGITS[d3];
    }

    public static String digestOfFile(File file) {
        String result;
        if (file == null || !file.exists()) {
            // A null or missing file returns the same fixed fallback string as a read or digest
            // failure.
            result = decrypt_string.decrypt(new int[]{24101});
        } else {
            FileInputStream fis = null;
            try {
                MessageDigest md = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{11045, 104, 97, 16}));
                fis = new FileInputStream(file);
                byte[] buffer = new byte[16384];
                while (true) {
                    int read = fis.read(buffer);
                    // read returns -1 at end of file, which ends the loop and finalizes the
                    // digest. Each full chunk is fed in before the next read.
                    if (read > 0) {
                        md.update(buffer, 0, read);
                        continue;
                    }
                    result = toHexString(md.digest());
                    break;
                }
            } catch (Exception e) {
                result = decrypt_string.decrypt(new int[]{24101});
            } finally {
                try {
                    // If getInstance or the stream constructor threw, fis is null here. The
                    // resulting exception is absorbed by the empty catch.
                    fis.close();
                } catch (Exception e2) {
                }
            }
        }
        return result;
    }

    public static String digestOfString(String s) {
        String value = null;
        try {
            // A null s makes this throw, so null is returned. A later failure returns this copy of
            // s unhashed.
            value = new String(s);
            MessageDigest md = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{39063, 218, 211, 162}));
            byte[] digest = md.digest(value.getBytes(decrypt_string.decrypt(new int[]{49257, 60, 61, 47, 68, 81})));
            value = toHexString(digest);
        } catch (Exception exception) {
        }
        return value;
    }

    public static String toHexString(byte[] b) {
        StringBuffer buffer = new StringBuffer();
        // Appends two HEX_DIGITS entries per byte, in array order, so output length scales with
        // the digest size.
        for (int i = 0; i < b.length; i++) {
            buffer.append(toHex(b[i]));
        }
        return buffer.toString();
    }
}
